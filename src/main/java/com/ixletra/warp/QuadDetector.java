/*
 * Maps a four-corner region of an image onto an upright rectangle. warpImage sorts the corners
 * into top-left, top-right, bottom-right, bottom-left order and sizes the output from the average
 * lengths of opposite edges. It then computes the perspective transform from those corners to the
 * output's corners and warps the source into a new Mat.
 */
package com.ixletra.warp;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class QuadDetector {
    private double distance(Point p1, Point p2) {
        double dx = p2.x - p1.x;
        double dy = p2.y - p1.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private Point centroid(MatOfPoint2f contour) {
        List<Point> points = contour.toList();
        int n = points.size();
        double cx = 0, cy = 0;

        for (Point p : points) {
            cx += p.x;
            cy += p.y;
        }

        return new Point(cx / n, cy / n);
    }

    private MatOfPoint2f destinationCorners(Mat warped) {
        Point[] destCorners = {
                new Point(0, 0),
                new Point(warped.cols(), 0),
                new Point(warped.cols(), warped.rows()),
                new Point(0, warped.rows())
        };
        MatOfPoint2f dstContour = new MatOfPoint2f();
        dstContour.fromArray(destCorners);
        return dstContour;
    }

    private Size getOutputSize(MatOfPoint2f quad) {
        Point[] q = quad.toArray();
        // Example: corners (0,0), (100,0), (110,200), (0,200) give a top edge of 100, a right edge
        // of about 200.25, a bottom edge of 110 and a left edge of 200, so the output is 105 wide
        // by about 200.1 high.
        double wu = distance(q[0], q[1]);
        double hr = distance(q[1], q[2]);
        double wb = distance(q[2], q[3]);
        double hl = distance(q[3], q[0]);
        Point size = new Point((wu+wb)/2,(hr+hl)/2);
        return new Size(size);
    }

    private MatOfPoint2f sortCorners(MatOfPoint2f detectedPoly) {
        Point center = centroid(detectedPoly);

        List<Point> pts = detectedPoly.toList();

        List<Point> up = new ArrayList<>();
        List<Point> bo = new ArrayList<>();

        for (Point p : pts) {
            if (p.y < center.y) { // Y coordinate
                up.add(p);
            } else {
                bo.add(p);
            }
        }

        // Requires at least two corners above the centroid's y and two at or below it; otherwise
        // get(1) on the shorter list throws IndexOutOfBoundsException.
        Point tl = up.get(0).x > up.get(1).x ? up.get(1) : up.get(0);
        Point tr = up.get(0).x > up.get(1).x ? up.get(0) : up.get(1);
        Point bl = bo.get(0).x > bo.get(1).x ? bo.get(1) : bo.get(0);
        Point br = bo.get(0).x > bo.get(1).x ? bo.get(0) : bo.get(1);

        MatOfPoint2f srcContour = new MatOfPoint2f();
        // The order tl, tr, br, bl matches destinationCorners, so each source corner maps onto the
        // matching output corner.
        srcContour.fromArray(tl, tr, br, bl);
        return srcContour;
    }

    public Mat warpImage(Mat originalMat, MatOfPoint2f detectedPoly) {
        MatOfPoint2f srcContour = sortCorners(detectedPoly);
        Size outputSize = getOutputSize(srcContour);
        // warped is allocated before the transform because destinationCorners reads its column and
        // row counts.
        Mat warped = Mat.zeros(outputSize, originalMat.type());
        MatOfPoint2f dstContour = destinationCorners(warped);
        Mat transformation = Imgproc.getPerspectiveTransform(srcContour, dstContour);
        Imgproc.warpPerspective(originalMat, warped, transformation, outputSize);
        return warped;
    }
}
