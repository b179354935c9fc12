/*
 * Static helpers for OpenCV contours: the cosine of the angle at a vertex, a readable dump of
 * points, scaling a contour by a factor, and converting between integer and float point matrices.
 */
package com.ixletra.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.CvType;

public class GeometryUtils {
    /**
     * Computes the cosine of the angle at pt0 between the rays to pt1 and pt2, as their dot
     * product over the product of their lengths. The 1e-10 keeps the denominator nonzero when a
     * ray has zero length, giving 0. For example, pt0 (0,0), pt1 (1,0) and pt2 (0,1) give 0, a
     * right angle.
     */
    public static double angleCosine(Point pt1, Point pt2, Point pt0) {
        double dx1 = pt1.x - pt0.x;
        double dy1 = pt1.y - pt0.y;
        double dx2 = pt2.x - pt0.x;
        double dy2 = pt2.y - pt0.y;
        return (dx1 * dx2 + dy1 * dy2) / Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2) + 1e-10);
    }

    public static String pointsToString(MatOfPoint2f points) {
        StringBuilder sb = new StringBuilder();
        Iterator<Point> it = points.toList().iterator();
        // The look-ahead flag puts a single space between points and none after the last one.
        boolean hasNext = it.hasNext();
        while (hasNext) {
            Point p = it.next();
            hasNext = it.hasNext();
            sb.append(p.toString());
            if (hasNext) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Builds and returns a new matrix, so the input contour is left unchanged.
     */
    public static MatOfPoint2f scaleContour(MatOfPoint2f c, double scale) {
        List<Point> pc = c.toList();
        List<Point> list = new ArrayList<>();
        for (Point p : pc) {
            list.add(new Point(p.x * scale, p.y * scale));
        }
        MatOfPoint2f newC = new MatOfPoint2f();
        newC.fromList(list);
        return newC;
    }

    public static MatOfPoint2f fromMat(MatOfPoint m) {
        MatOfPoint2f c = new MatOfPoint2f();
        m.convertTo(c, CvType.CV_32F);
        return c;
    }

    public static MatOfPoint toMat(MatOfPoint2f c) {
        MatOfPoint m = new MatOfPoint();
        c.convertTo(m, 4);
        return m;
    }
}
