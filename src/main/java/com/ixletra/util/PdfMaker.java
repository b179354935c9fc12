/*
 * Builds a PDF from a list of image files off the main thread with PDFBox, one page per image,
 * each carrying a footer line of watermarkText with the image scaled and centred above it.
 * createPdf builds the shared progress dialog, then writePdf runs the work on an io thread, shows
 * that dialog on subscribe and hands the result to a PdfCreateObserver on the main thread; each
 * task's disposable goes into pendingTask. The dialog and its builder are static and shared with
 * PdfCreateObserver. Smaller helpers convert between Bitmap and OpenCV Mat, rotate, save JPEGs,
 * raise contrast and open a PDF in PdfRenderActivity.
 */
package com.ixletra.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braromex.hungdh.camscanner.PdfRenderActivity;
import com.braromex.hungdh.fragment.PdfManagerFragment;
import com.project.scanezy.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class PdfMaker {

    // to make a pdf out of img

    public static String watermarkText = "Scanned by Scanezy";

    /**
     * One field for all tasks: built in createPdf, shown on subscribe, then dismissed or replaced
     * by PdfCreateObserver.
     */
    public static MaterialDialog progressDialog;
    static MaterialDialog.Builder dialogBuilder;

    /**
     * Every write subscription is added here, and createPdf returns this same container so callers
     * can dispose of running tasks.
     */
    public static CompositeDisposable pendingTask = new CompositeDisposable();

    /**
     * Keys are the quality index passed to createPdf, values the JPEG quality fraction given to
     * JPEGFactory; an index other than 0, 1 or 2 yields null, and unboxing it in createPdf throws
     * a NullPointerException, even when there are no images.
     */
    static final Map<Integer, Float> jpegQualities = new LinkedHashMap<Integer, Float>();

    static {
        jpegQualities.put(0, 1F);//QUALITY_HIGH
        jpegQualities.put(1, 0.8F);//QUALITY_MED
        jpegQualities.put(2, 0.5F);//QUALITY_LOW
    }

    public static Mat toMat(Bitmap bitmap) {
        final Mat image = new Mat(bitmap.getHeight(), bitmap.getWidth(), 0, new Scalar(4));
        // The copy guarantees an ARGB_8888 bitmap for the conversion and leaves the caller's
        // bitmap untouched.
        Bitmap bmp32 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Utils.bitmapToMat(bmp32, image);
        return image;
    }

    public static CompositeDisposable createPdf(List<String> images, final String outputPath, Boolean showDialog, Context context, int pageSizeIndex, Boolean keepOriginalSize, int jpegQuality) {
        float quality = jpegQualities.get(jpegQuality);
        // A null or empty list starts nothing and returns pendingTask unchanged.
        if (null != images && images.size() > 0) {
            dialogBuilder = new MaterialDialog.Builder(context);
            dialogBuilder.title(context.getString(R.string.please_wait));
            dialogBuilder.content(context.getString(R.string.creating_pdf_des));
            dialogBuilder.cancelable(false);
            dialogBuilder.progress(true, 0);
            // Must exist before writePdf, whose doOnSubscribe shows it.
            progressDialog = dialogBuilder.build();
            writePdf(outputPath, images, context, showDialog, pageSizeIndex, keepOriginalSize, quality);
        }
        return pendingTask;
    }

    static void writePdf(final String outputPath, final List<String> images, Context context, Boolean showDialog, int pageSizeIndex, Boolean keepOriginalSize, float JPEGQuality) {
        Observable observable;
        observable = Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Log.v("stage 1", "store the pdf in sd card");
                // PDFBox needs to be initialised before use
                PDFBoxResourceLoader.init(context.getApplicationContext());
                // creating a pdf object
                PDDocument document = new PDDocument();
                PDType1Font font = PDType1Font.TIMES_ITALIC;
                // usable page area, leaving room at the bottom for the footer text
                float pageW = PdfManagerFragment.pageSizes.get(pageSizeIndex).width;
                // 25 points are kept free at the bottom, 15 for the footer font size and 10 for
                // its offset; for a 595 by 842 size, the usable area is 595 by 817.
                float pageH = PdfManagerFragment.pageSizes.get(pageSizeIndex).height - 15 - 10;
                // Looks up the PDFBox rectangle by PageSize key, so the match depends on
                // PageSize's equals and hashCode.
                PDRectangle psize = pageSizeMap().get(PdfManagerFragment.pageSizes.get(pageSizeIndex));
                try {
                    Log.v("stage 2", "Document Created");
                    for (int imgidx = 0; imgidx < images.size(); imgidx++) {
                        Bitmap bitmap = BitmapFactory.decodeFile(images.get(imgidx));
                        // Start from the bitmap size clamped to the usable area on each side.
                        float reqW = bitmap.getWidth() > pageW ? pageW : bitmap.getWidth();
                        float reqH = bitmap.getHeight() > pageH ? pageH : bitmap.getHeight();
                        // When set, the image is stretched over the whole usable area and its
                        // aspect ratio is not kept.
                        if (keepOriginalSize) {
                            reqW = pageW;
                            reqH = pageH;
                        } else {

                            // Fit to width, then to height if still too tall: a 1000 by 2000
                            // bitmap on 595 by 817 gives 595 by 1190, which is too tall, so it
                            // becomes 817 high and 408.5 wide.
                            reqH = (reqW * bitmap.getHeight()) / bitmap.getWidth();

                            if (reqH > pageH) {
                                reqH = pageH;

                                reqW = (reqH * bitmap.getWidth()) / bitmap.getHeight();
                                Log.d("reqW, reqH", reqW + "," + reqH);
                            }
                        }
                        Log.v("stage 3", "Resize image");
                        PDPage page = new PDPage(psize);
                        document.addPage(page);
                        // The content stream appends to any existing page content, compresses it
                        // and resets the graphics state first; an IOException is printed and
                        // rethrown so the outer catch closes the document.
                        try {
                            // contentStream is being used to write different data on one page
                            PDPageContentStream contentStream = new PDPageContentStream(document, page, true, true, true);
                            PDImageXObject ximage = JPEGFactory.createFromImage(document, bitmap,
                                    JPEGQuality,
                                    72);
                            PDRectangle cropBox = page.getCropBox();
                            contentStream.beginText();
                            // set font and font size
                            contentStream.setFont(font, 15);
                            // Text starts 5 points right of and 10 points above the crop box's
                            // lower-left corner.
                            contentStream.newLineAtOffset(cropBox.getLowerLeftX() + 5, cropBox.getLowerLeftY() + 10);
                            contentStream.showText(watermarkText);
                            contentStream.endText();
                            // Centred in the usable area, then shifted up 25 points so the image
                            // sits above the footer.
                            contentStream.drawImage(ximage, (pageW - reqW) / 2, (pageH - reqH) / 2 + 10 + 15, reqW, reqH);
                            contentStream.close();
                            // Frees the pixels once drawn; the bitmap cannot be used afterwards.
                            bitmap.recycle();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }

                    }
                    // Saving the document
                    document.save(outputPath);
                    document.close();
                    Log.v("stage 4", "Document created");
                } catch (Exception e) {
                    // Any failure is printed and rethrown, so onError runs and no PDF is announced.
                    e.printStackTrace();
                    document.close();
                    throw e;
                }
                // Empties the caller's list once the PDF is saved, so the caller must not reuse
                // it.
                images.clear();
                return outputPath;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(p -> progressDialog.show());

        PdfCreateObserver observer = new PdfCreateObserver(showDialog, context, outputPath);

        // Subscribing here runs doOnSubscribe on this calling thread, showing the progress dialog
        // before the io work begins.
        observable.subscribeWith(observer);
        // The observer is itself the disposable, so disposing it stops delivery to it.
        Disposable subscription = observer;

        pendingTask.add(subscription);
    }

    public static Bitmap toBitmap(Mat image) {
        // Output width and height match the Mat's columns and rows.
        Bitmap bmp = Bitmap.createBitmap(image.cols(), image.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(image, bmp);
        return bmp;
    }

    public static void openPdf(String pdfPath, Context mContext) {
        File file = new File(pdfPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // Below Android 7.0 (N) a file URI is used; from N on, a content URI from the FileProvider
        // whose authority is the package name plus ".provider".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
        }

        Intent pdfViewIntent = new Intent(mContext, PdfRenderActivity.class);
        pdfViewIntent.setAction(Intent.ACTION_VIEW);
        pdfViewIntent.setDataAndType(uri, "application/pdf");
        // The viewer also receives the raw file path as the "path" extra.
        pdfViewIntent.putExtra("path", pdfPath);
        mContext.startActivity(pdfViewIntent);
    }

    public static Map<PageSize, PDRectangle> pageSizeMap() {
        Map<PageSize, PDRectangle> map = new HashMap<PageSize, PDRectangle>(9);
        map.put(PageSizes.a0Size, PDRectangle.A0);
        map.put(PageSizes.a1Size, PDRectangle.A1);
        map.put(PageSizes.a2Size, PDRectangle.A2);
        map.put(PageSizes.a3Size, PDRectangle.A3);
        map.put(PageSizes.a4Size, PDRectangle.A4);
        map.put(PageSizes.a5Size, PDRectangle.A5);
        map.put(PageSizes.a6Size, PDRectangle.A6);
        map.put(PageSizes.legalSize, PDRectangle.LEGAL);
        map.put(PageSizes.letterSize, PDRectangle.LETTER);
        return map;
    }

    public static Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering smooths the result; for angles that are not multiples of 90, the new bitmap
        // grows to hold the rotated corners.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    static public Bitmap rotate90(Bitmap src, final int deg) {
        Matrix matrix = new Matrix();
        // Always a fixed 90-degree turn.
        matrix.postRotate(90);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                matrix, true);
    }

    /**
     * quality runs from 0 to 100; an IOException is printed and swallowed, so the caller gets no
     * sign of failure.
     */
    public static void saveJpeg(Bitmap bm, String saveFile, int quality) {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile))) {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static Bitmap enhance(Bitmap src) {
        Mat img = new Mat(src.getWidth(), src.getHeight(), CvType.CV_8UC4);
        Utils.bitmapToMat(src, img);

        // raise contrast and lower brightness
        Mat gaussian_5 = img.clone();
        // Each channel value v becomes 1.5 v minus 60, clamped to 0 to 255: 40 gives 0, 100 gives
        // 90, 200 gives 240, and an opaque alpha of 255 stays 255.
        gaussian_5.convertTo(gaussian_5, -1, 1.5, -60);
        return toBitmap(gaussian_5);
    }
}
