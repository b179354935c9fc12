package com.ixletra.files.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.widget.ImageView;

import com.docscan.core.CropResultListener;
import com.ixletra.util.PdfMaker;
import com.ixletra.warp.PerspectiveWarper;

import java.util.Map;

/**
 * Straightens the page inside four corners and writes it as a JPEG.
 */
public class CropSaver {
    /**
     * orderedPoints are keyed 0 to 3 as ImageCropFragment.orderCorners keys them. The page is
     * shown in imageView, written to path, and then the listener is told.
     */
    public static void save(Context context, Map<Integer, PointF> orderedPoints, Bitmap bitmap, ImageView imageView,
                            String path, CropResultListener listener, Boolean fromScanner) {
        PointF tl = orderedPoints.get(0), tr = orderedPoints.get(1), bl = orderedPoints.get(2), br = orderedPoints.get(3);
        Bitmap page = new PerspectiveWarper().warp(bitmap, tl.x, tl.y, tr.x, tr.y, br.x, br.y, bl.x, bl.y);
        imageView.setImageBitmap(page);
        PdfMaker.saveJpeg(page, path, 90);
        listener.onCropSaved(path);
    }
}
