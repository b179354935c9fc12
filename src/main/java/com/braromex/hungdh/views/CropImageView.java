/*
 * Draws an outline through four crop points, with a round handle at each, over a FIT_CENTER image,
 * and lets the user drag one handle at a time. Points are stored in bitmap pixels and converted
 * through the image matrix on each use. toView maps them to the screen for drawing and hit
 * testing, and the inverse matrix maps a touch back into bitmap pixels. The Point objects are
 * changed in place, so the array given to setImageWithCropPoints and the one getCropPoints returns
 * are the same and reflect every drag.
 */
package com.braromex.hungdh.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap with four corner handles the user drags. Points are in bitmap pixels, in the
 * order given (the crop screen gives top-left, top-right, bottom-right, bottom-left).
 */
public class CropImageView extends ImageView {
    private static final float HANDLE_RADIUS_DP = 12;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point[] cropPoints;
    /**
     * Index of the handle being dragged, or -1 when there is none.
     */
    private int dragged = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.rgb(0, 176, 255));
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        handlePaint.setColor(Color.rgb(0, 176, 255));
    }

    public void setImageWithCropPoints(Bitmap bitmap, Point[] points) {
        setImageBitmap(bitmap);
        // The array is kept, not copied, and must hold four points.
        cropPoints = points;
        invalidate();
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null) return;
        float[] p = toView();
        for (int i = 0; i < 4; i++) {
            // Joins each point to the next and the last back to the first, so the given order
            // decides the outline's shape.
            int j = (i + 1) % 4;
            canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], linePaint);
        }
        float radius = HANDLE_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; i < 4; i++) canvas.drawCircle(p[2 * i], p[2 * i + 1], radius, handlePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropPoints == null || getDrawable() == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = toView();
                // A touch counts if it lands within three handle radii: at density 2 that is 3 *
                // 12 * 2 = 72 pixels.
                float reach = 3 * HANDLE_RADIUS_DP * getResources().getDisplayMetrics().density;
                dragged = -1;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(p[2 * i] - event.getX(), p[2 * i + 1] - event.getY());
                    if (d < reach) {
                        // Shrinking reach to each hit's distance keeps the nearest handle when
                        // several are in range.
                        reach = d;
                        dragged = i;
                    }
                }
                // When no handle is hit this returns false, so the gesture is not consumed here.
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) return false;
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] b = {event.getX(), event.getY()};
                inverse.mapPoints(b);
                // Clamped to the range 0 to the drawable's intrinsic size, so a point cannot leave
                // the image.
                cropPoints[dragged].x = (int) Math.max(0, Math.min(getDrawable().getIntrinsicWidth(), b[0]));
                cropPoints[dragged].y = (int) Math.max(0, Math.min(getDrawable().getIntrinsicHeight(), b[1]));
                invalidate();
                return true;
            default:
                // Up, cancel and every other action end the drag.
                dragged = -1;
                return true;
        }
    }

    /** The points on screen, as x, y pairs. */
    private float[] toView() {
        float[] p = new float[8];
        for (int i = 0; i < 4; i++) {
            p[2 * i] = cropPoints[i].x;
            p[2 * i + 1] = cropPoints[i].y;
        }
        // Maps bitmap pixels to view pixels using the scale and offset FIT_CENTER set.
        getImageMatrix().mapPoints(p);
        return p;
    }
}
