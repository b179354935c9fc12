/*
 * A Glide transformation that runs PdfMaker.enhance on the loaded bitmap when the setting allows
 * it, and otherwise passes the resource through unchanged.
 */
package com.ixletra.files.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.ixletra.util.PdfMaker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The crop screen's filter: PdfMaker.enhance, while the "default_scanezy_filter" setting is on
 * (it is by default).
 */
public class ImageTransform implements Transformation<Bitmap> {
    static {
        System.loadLibrary("opencv_java3");
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("default_scanezy_filter", true)) {
            return resource;
        }
        // The result is wrapped with Glide's bitmap pool, so Glide manages it like any other
        // loaded bitmap.
        return BitmapResource.obtain(PdfMaker.enhance(resource.get()), Glide.get(context).getBitmapPool());
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key and equality depend only on the class, so Glide treats every instance as
        // the same transformation whatever the setting is.
        messageDigest.update(ImageTransform.class.getName().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform;
    }

    @Override
    public int hashCode() {
        return ImageTransform.class.hashCode();
    }
}
