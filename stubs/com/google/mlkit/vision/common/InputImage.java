/* Stand-in for ML Kit text recognition (its models are Android natives): the pixels go to
 * Tesseract from the machine's packages, and the answer comes back in a gms Task. */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

/** An image to recognise. */
public class InputImage {
    public final Bitmap bitmap;
    public final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /** From a bitmap turned by the given degrees. */
    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }
}
