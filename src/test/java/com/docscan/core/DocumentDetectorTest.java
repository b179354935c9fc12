/*
 * Builds a synthetic photo of a light four-cornered page on a dark 400 by 300 bitmap. The tests
 * then check the corner detector and the perspective warp against the page's known corners. page()
 * supplies the input for every test, and CORNERS holds the exact corner positions each result is
 * measured against.
 */
package com.docscan.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.ixletra.warp.PerspectiveWarper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentDetectorTest {
    /**
     * Corners of the drawn page in drawing order, going clockwise from top left, in bitmap pixels.
     */
    public static final float[][] CORNERS = {{60, 40}, {340, 50}, {330, 260}, {70, 250}};

    /** A light four-cornered page on a dark ground. */
    public static Bitmap page() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 40, 40));
        Path path = new Path();
        path.moveTo(CORNERS[0][0], CORNERS[0][1]);
        for (int i = 1; i < 4; i++) path.lineTo(CORNERS[i][0], CORNERS[i][1]);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(240, 240, 230));
        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Test
    public void findsTheDrawnCorners() {
        List<PointF> found = new DocumentDetector().findCorners(page());
        assertEquals(4, found.size());
        for (float[] corner : CORNERS) {
            boolean near = false;
            // The test does not check the order of the found points. Each drawn corner only needs
            // some found point within 6 pixels, and the size check above rules out extra points.
            for (PointF p : found) near |= Math.hypot(p.x - corner[0], p.y - corner[1]) < 6;
            assertTrue("no corner near " + corner[0] + "," + corner[1], near);
        }
    }

    @Test
    public void aPlainImageHasNoPage() {
        Bitmap plain = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        assertTrue(new DocumentDetector().findCorners(plain).isEmpty());
        // When no page is found, the fourth default corner is the image's own width and height,
        // which is its bottom-right corner.
        assertEquals(new PointF(200, 100), new DocumentDetector().defaultCorners(plain).get(3));
    }

    @Test
    public void theWarpIsAsLargeAsTheMeanEdges() {
        // The corners are passed in this order: top right, top left, bottom left, bottom right of
        // CORNERS.
        Bitmap warped = new PerspectiveWarper().warp(page(), 340, 50, 60, 40, 70, 250, 330, 260);
        // Edge vectors of the drawn page: top 280 by 10 gives about 280.2, bottom 260 by 10 gives
        // about 260.2, and both sides 10 by 210 give about 210.2. The expected output is therefore
        // about 270.2 by 210.2, within one pixel.
        double top = Math.hypot(280, 10), bottom = Math.hypot(260, 10), left = Math.hypot(10, 210), right = Math.hypot(10, 210);
        assertEquals((top + bottom) / 2, warped.getWidth(), 1);
        assertEquals((left + right) / 2, warped.getHeight(), 1);
        // The centre of the warped image lies inside the page, so it must match the page fill
        // colour exactly.
        assertEquals(Color.rgb(240, 240, 230), warped.getPixel(warped.getWidth() / 2, warped.getHeight() / 2));
    }
}
