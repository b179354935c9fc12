/*
 * Loads the OpenCV native library when the class initializes. It crops a bitmap to the
 * quadrilateral given by four corner points and straightens it by converting to a Mat, warping
 * with QuadDetector and converting back.
 */
package com.ixletra.warp;

import android.graphics.Bitmap;

import com.ixletra.util.PdfMaker;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;

public class PerspectiveWarper {
    static {
        System.loadLibrary("opencv_java3");
    }

    /**
     * The corners may come in any order, because QuadDetector sorts them by position before
     * warping.
     */
    public Bitmap warp(Bitmap src, float x1,float y1, float x2, float y2, float x3,float y3, float x4, float y4)  {
        QuadDetector d = new QuadDetector();
        MatOfPoint2f contour = new MatOfPoint2f();
        contour.fromArray(new Point(x1, y1),
                new Point(x2, y2),
                new Point(x3, y3),
                new Point(x4, y4));

        Mat orig = PdfMaker.toMat(src);
        Mat warped = d.warpImage(orig, contour);
        Bitmap imgWarped = PdfMaker.toBitmap(warped);
        return imgWarped;

    }
}
