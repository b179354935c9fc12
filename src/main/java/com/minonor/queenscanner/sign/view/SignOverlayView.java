package com.minonor.queenscanner.sign.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * The signature over the page: a drag moves it, a drag from its bottom-right corner sizes it.
 * The getters give its bounds on screen.
 */
public class SignOverlayView extends View {
    private final Rect bounds = new Rect();
    private final float cornerReach;
    private Drawable drawable;
    private boolean resizing;
    private float lastX, lastY;

    public SignOverlayView(Context context) {
        super(context);
        cornerReach = 32 * getResources().getDisplayMetrics().density;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public int getBitmapMatrix_left() {
        return bounds.left;
    }

    public int getBitmapMatrix_right() {
        return bounds.right;
    }

    public int getBitmapMatrix_top() {
        return bounds.top;
    }

    /** Starts half the view's width, centred. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bounds.isEmpty() && drawable != null && drawable.getIntrinsicWidth() > 0) {
            int width = w / 2;
            int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            bounds.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h - height) / 2 + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resizing = Math.hypot(x - bounds.right, y - bounds.bottom) < cornerReach;
                if (!resizing && !bounds.contains((int) x, (int) y)) return false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    int width = Math.max((int) cornerReach, (int) x - bounds.left);
                    bounds.right = bounds.left + width;
                    bounds.bottom = bounds.top + width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
                } else {
                    bounds.offset((int) (x - lastX), (int) (y - lastY));
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
