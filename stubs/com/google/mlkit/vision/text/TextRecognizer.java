/* Stand-in for ML Kit text recognition (its models are Android natives): the pixels go to
 * Tesseract from the machine's packages, and the answer comes back in a gms Task. */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import net.sourceforge.tess4j.Tesseract;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The text recogniser. */
public class TextRecognizer {
    private static final String[] TESSDATA = {"/usr/share/tesseract-ocr/5/tessdata", "/usr/share/tesseract-ocr/4.00/tessdata"};
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final TextRecognizerOptions options;

    TextRecognizer(TextRecognizerOptions options) {
        this.options = options;
    }

    /** Recognises the image's text off the main thread. */
    public Task<Text> process(InputImage image) {
        TaskCompletionSource<Text> result = new TaskCompletionSource<>();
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
                // Unlike ML Kit, which carries its own recognition model, this needs Tesseract
                // language data in one of these folders; the loop never breaks, so when both exist
                // the later one is used.
                for (String dir : TESSDATA) {
                    if (new File(dir).isDirectory()) tesseract.setDatapath(dir);
                }
                tesseract.setLanguage(options.language);
                result.setResult(new Text(tesseract.doOCR(buffered).trim()));
            } catch (Throwable e) {
                result.setException(e instanceof Exception ? (Exception) e : new Exception(e));
            }
        });
        return result.getTask();
    }
}
