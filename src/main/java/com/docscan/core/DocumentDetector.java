/*
 * Works on a copy shrunk to at most 500 pixels on its longer side. Grayscale, blur, Canny edges
 * and a dilation feed findContours, and each contour is simplified to a polygon. The largest
 * polygon that has four points, is convex, passes nearRightAngles and covers more than 5% of the
 * small image wins. Its points are then scaled back to the full bitmap's pixels. defaultCorners
 * gives the whole-bitmap fallback.
 */
package com.docscan.core;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.ixletra.util.GeometryUtils;
import com.ixletra.util.PdfMaker;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds a page's four corners in a photo with OpenCV.
 */
public class DocumentDetector {
    static {
        System.loadLibrary("opencv_java3");
    }

    private static final double WORK_SIZE = 500;

    /**
     * The corners of the largest convex four-cornered outline whose angles are near right angles,
     * in the bitmap's pixels; an empty list when there is none.
     */
    public List<PointF> findCorners(Bitmap bitmap) {
        // A 2000 by 1500 photo gives 500 / 2000 = 0.25 and is worked at 500 by 375; smaller images
        // keep ratio 1 and are never enlarged.
        double ratio = Math.min(1, WORK_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Mat image = PdfMaker.toMat(bitmap);
        Mat small = new Mat();
        Imgproc.resize(image, small, new Size(bitmap.getWidth() * ratio, bitmap.getHeight() * ratio));
        Mat edges = new Mat();
        Imgproc.cvtColor(small, edges, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.GaussianBlur(edges, edges, new Size(5, 5), 0);
        Imgproc.Canny(edges, edges, 75, 200);
        // Dilating with the default kernel closes small gaps, so page edges form closed outlines.
        Imgproc.dilate(edges, edges, new Mat());
        List<MatOfPoint> contours = new ArrayList<>();
        // RETR_LIST returns every contour without hierarchy, so outlines nested inside others are
        // tried too.
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);

        MatOfPoint2f best = null;
        // Starts as the minimum area: at 500 by 375 a candidate must exceed 187500 * 0.05 = 9375
        // pixels.
        double bestArea = small.rows() * small.cols() * 0.05;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = GeometryUtils.fromMat(contour);
            MatOfPoint2f approx = new MatOfPoint2f();
            // The tolerance is 2% of the closed contour's perimeter, which merges near-straight
            // runs into single edges.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Math.abs(Imgproc.contourArea(approx));
            if (approx.rows() == 4 && area > bestArea && Imgproc.isContourConvex(GeometryUtils.toMat(approx)) && nearRightAngles(approx)) {
                best = approx;
                bestArea = area;
            }
        }
        List<PointF> corners = new ArrayList<>();
        if (best != null) {
            // Dividing by ratio undoes the shrink; the points keep the order approxPolyDP gave and
            // are not sorted into corners.
            for (Point p : GeometryUtils.scaleContour(best, 1 / ratio).toList()) {
                corners.add(new PointF((float) p.x, (float) p.y));
            }
        }
        return corners;
    }

    /**
     * The bitmap's own corners, keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    public Map<Integer, PointF> defaultCorners(Bitmap bitmap) {
        Map<Integer, PointF> corners = new HashMap<>();
        corners.put(0, new PointF(0, 0));
        corners.put(1, new PointF(bitmap.getWidth(), 0));
        corners.put(2, new PointF(0, bitmap.getHeight()));
        corners.put(3, new PointF(bitmap.getWidth(), bitmap.getHeight()));
        return corners;
    }

    private boolean nearRightAngles(MatOfPoint2f quad) {
        Point[] p = quad.toArray();
        double maxCosine = 0;
        // i from 2 to 5 gives the index triples (i, i - 2, i - 1) modulo 4, so each of the four
        // points is checked once as the middle one between its two neighbours.
        for (int i = 2; i < 6; i++) {
            maxCosine = Math.max(maxCosine, Math.abs(GeometryUtils.angleCosine(p[i % 4], p[i - 2], p[(i - 1) % 4])));
        }
        // Every absolute value must stay under 0.3.
        return maxCosine < 0.3;
    }
}
