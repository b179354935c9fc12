/* Stand-in for ML Kit text recognition (its models are Android natives): the pixels go to
 * Tesseract from the machine's packages, and the answer comes back in a gms Task. */
package com.c.e.b.a;

import android.graphics.Bitmap;

/** An image to recognise. */
public class a_2 {
    public final Bitmap bitmap;
    public final int rotationDegrees;

    private a_2(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    /** From a bitmap turned by the given degrees. */
    public static a_2 a(Bitmap bitmap, int rotationDegrees) {
        return new a_2(bitmap, rotationDegrees);
    }
}
