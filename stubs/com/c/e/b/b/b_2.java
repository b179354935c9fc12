/* Stand-in for ML Kit text recognition (its models are Android natives): the pixels go to
 * Tesseract from the machine's packages, and the answer comes back in a gms Task. */
package com.c.e.b.b;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import net.sourceforge.tess4j.Tesseract;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The text recogniser. */
public class b_2 {
    private static final String[] TESSDATA = {"/usr/share/tesseract-ocr/5/tessdata", "/usr/share/tesseract-ocr/4.00/tessdata"};
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final com.c.e.b.b.e.a_2 options;

    private b_2(com.c.e.b.b.e.a_2 options) {
        this.options = options;
    }

    public static b_2 a(com.c.e.b.b.e.a_2 options) {
        return new b_2(options);
    }

    /** Recognises the image's text off the main thread. */
    public Task<a_2> N(com.c.e.b.a.a_2 image) {
        TaskCompletionSource<a_2> result = new TaskCompletionSource<>();
        Bitmap bitmap = image.bitmap;
        if (image.rotationDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(image.rotationDegrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        EXECUTOR.execute(() -> {
            try {
                BufferedImage buffered = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                buffered.setRGB(0, 0, width, height, pixels, 0, width);
                Tesseract tesseract = new Tesseract();
                for (String dir : TESSDATA) {
                    if (new File(dir).isDirectory()) tesseract.setDatapath(dir);
                }
                tesseract.setLanguage(options.language);
                result.setResult(new a_2(tesseract.doOCR(buffered).trim()));
            } catch (Throwable e) {
                result.setException(e instanceof Exception ? (Exception) e : new Exception(e));
            }
        });
        return result.getTask();
    }
}
