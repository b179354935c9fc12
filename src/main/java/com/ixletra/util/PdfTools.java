/*
 * Runs PDF jobs: turning a PDF into JPEG files, pulling out its text, merging files and adding
 * password protection. The first three follow one pattern: a non-cancellable progress dialog is
 * shown at subscription, the work runs in a Callable on an io thread, and a main-thread observer
 * dismisses the dialog and either opens a result screen or refreshes DocsActivity. Results cross
 * from worker to observer through the static outputFolder and extractedText fields, so overlapping
 * calls overwrite each other's results. protectPdf is the only synchronous job and rewrites the
 * file in place; conversion and text extraction also log an analytics event.
 */
package com.ixletra.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.braromex.hungdh.camscanner.OcrResultActivity;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.beltevan.queenscanner.document.DocumentActivity;
import com.imaging.app.data.folder.FolderCreator;
import com.minonor.queenscanner.process.view.ProcessSelectListener;
import com.project.scanezy.R;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PdfTools {

    /**
     * Written by the conversion worker and read in onComplete; holds the last folder created.
     */
    static String outputFolder;
    /**
     * Written by the text worker and read by its onComplete to fill the result screen.
     */
    static String extractedText;
    private static FirebaseAnalytics analytics;

    /**
     * Opens the file without a password first and retries with password only when PDFBox reports
     * that one is needed.
     */
    public static void convertToImages(final Context context, final String path, final Boolean extractImages, String password) {

        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.content(context.getString(R.string.please_wait));
        dialogBuilder.cancelable(false);
        dialogBuilder.progress(true, 0);
        final MaterialDialog progressDialog = dialogBuilder.build();

        final Callable<Object> convertTask = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                PDDocument document = null;
                try {
                    // The context must also be a ProcessSelectListener; otherwise the cast throws
                    // a ClassCastException, which is not caught by the IOException handler and
                    // reaches onError.
                    FolderCreator pictureFolder = new FolderCreator(context, (ProcessSelectListener) context);
                    try {
                        document = PDDocument.load(new File(path));
                    } catch (InvalidPasswordException e) {
                        document = PDDocument.load(new File(path), password);
                    }
                    List<Bitmap> images = new ArrayList<Bitmap>();
                    // True collects the embedded images of every page; false renders each whole
                    // page as a bitmap.
                    if (extractImages) {
                        for (Object page : document.getPages()) {
                            PDResources resources = ((PDPage) page).getResources();
                            images.addAll(extractImages(resources));
                        }

                    } else {
                        // Pdfium opens the file again with the same password; its failures are
                        // only logged, leaving fewer pages or none.
                        images = renderPages(context, path, password);
                    }

                    // The folder name is the last path segment up to its first dot:
                    // "/x/scan.v2.pdf" gives "scan".
                    String[] path_name = path.split("/");
                    String file_name = path_name[path_name.length - 1];
                    // folder named after the pdf file without its extension
                    outputFolder = pictureFolder.createFolder(null, file_name.split("\\.")[0]);
                    int countFile = 0;
                    for (Bitmap image : images
                    ) {
                        // Names join A, the current milliseconds and a counter that increments
                        // after use, so 5000 and 12 give A500012.jpg; JPEG quality is 100.
                        PdfMaker.saveJpeg(image, outputFolder + "/A" + System.currentTimeMillis() + countFile++ + ".jpg", 100);
                    }
                    document.close();
                } catch (IOException e) {
                    // An IOException is printed and rethrown, so onError runs and no earlier
                    // outputFolder is opened.
                    System.out.println("" + e);
                    // The document is still null if the failure came before loading.
                    if (document != null) document.close();
                    throw e;
                }
                return (outputFolder);
            }
        };

        Observable.fromCallable(convertTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(p -> progressDialog.show())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", e.getMessage());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete", "s");
                        // The dialog is dismissed only if still showing, then DocumentActivity
                        // opens on the new folder with clearBackStack set.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Intent intent = new Intent(context, DocumentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("folder", outputFolder);
                        intent.putExtra("clearBackStack", true);
                        context.startActivity(intent);

                        Bundle bundle = new Bundle();
                        bundle.putString("screen", convertTask.getClass().getSimpleName());
                        // The event records which conversion path ran.
                        bundle.putBoolean("extractImages", extractImages);
                        analytics = FirebaseAnalytics.getInstance(context);
                        analytics.logEvent("convert_pdf_to_image", bundle);
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.e("onNext", "s");
                    }

                });
    }

    /**
     * Password handling matches convertToImages: a plain load first, with the password used only
     * on InvalidPasswordException.
     */
    public static void extractText(final Context context, final String path, String password) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.content(context.getString(R.string.please_wait));
        builder.cancelable(false);
        builder.progress(true, 0);
        final MaterialDialog dialog = builder.build();

        final Callable<Object> extractTask = new Callable<Object>() {
            @Override

            public Object call() throws Exception {
                PDDocument document;
                try {
                    try {
                        document = PDDocument.load(new File(path));
                    } catch (InvalidPasswordException e) {
                        document = PDDocument.load(new File(path), password);
                    }
                    // getText covers every page in order; a failure is rethrown, so onError runs
                    // and no earlier extractedText is shown.
                    extractedText = new PDFTextStripper().getText(document);
                    document.close();
                } catch (IOException e) {
                    System.out.println("" + e);
                    throw e;
                }
                return (extractedText);
            }

        };

        Observable.fromCallable(extractTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(p -> dialog.show()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                Log.e("onError", e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                Log.e("onComplete", "s");
                // The result screen opens before the dialog is dismissed, with the text and a
                // fixed "from" value of "PdfRender".
                Intent intent = new Intent(context, OcrResultActivity.class);
                intent.putExtra("text", extractedText);
                intent.putExtra("from", "PdfRender");
                context.startActivity(intent);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Bundle bundle = new Bundle();
                bundle.putString("screen", extractTask.getClass().getSimpleName());
                analytics = FirebaseAnalytics.getInstance(context);
                analytics.logEvent("extract_text_from_pdf", bundle);
            }

            @Override
            public void onNext(Object o) {
                Log.e("onNext", "s");
            }

        });
    }

    /**
     * Pages are rendered in order at the width and height Pdfium reports, in ARGB_8888; any
     * exception is logged and the pages rendered so far are returned.
     */
    private static List<Bitmap> renderPages(Context context, String path, String password) {
        List<Bitmap> images = new ArrayList<>();
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        try {
            File file = new File(path);

            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

            PdfDocument pdfDocument = pdfiumCore.newDocument(fileDescriptor,
                    password);
            int pageNum = pdfiumCore.getPageCount(pdfDocument);
            for (int i = 0; i < pageNum; i++) {
                // openPage must come before the size and render calls for page i.
                pdfiumCore.openPage(pdfDocument, i);
                int width = pdfiumCore.getPageWidth(pdfDocument, i);
                int height = pdfiumCore.getPageHeight(pdfDocument, i);
                // ARGB_8888 - best quality, high memory usage, higher possibility of OutOfMemoryError
                // RGB_565 - little worse quality, twice less memory usage
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                pdfiumCore.renderPageBitmap(pdfDocument, bitmap, i, 0, 0, width, height);
                images.add(bitmap);
            }
            pdfiumCore.closeDocument(pdfDocument);
        } catch (Exception e) {
            Log.e("onError", e.getMessage());
        }
        return images;
    }

    /**
     * Descends into form XObjects so nested images are found, and skips other XObject kinds. It is
     * called once per page, so an image shared by several pages is returned once for each page.
     */
    private static List<Bitmap> extractImages(PDResources resources) throws IOException {
        List<Bitmap> images = new ArrayList<Bitmap>();
        for (COSName name : resources.getXObjectNames()) {
            PDXObject object = resources.getXObject(name);
            if (object instanceof PDFormXObject) {
                PDResources subres = ((PDFormXObject) object).getResources();
                images.addAll(extractImages(subres));
            } else if (object instanceof PDImageXObject) {
                images.add(((PDImageXObject) object).getImage());
            }
        }
        return images;
    }

    /**
     * The work runs on an io thread, so this method returns at once; completion only refreshes
     * DocsActivity lists.
     */
    public static void mergePdfs(Context activity, String outputPath, List<String> inputPdfs) throws IOException {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.content(activity.getString(R.string.please_wait));
        builder.cancelable(false);
        builder.progress(true, 0);
        final MaterialDialog dialog = builder.build();

        Observable.fromCallable(new Callable<Object>() {
            @Override

            public Object call() throws Exception {
                // The merger writes to outputPath when mergeDocuments runs, taking sources in list
                // order.
                PDFMergerUtility PDFmerger = new PDFMergerUtility();
                PDDocument doc;
                PDFmerger.setDestinationFileName(outputPath);
                for (String s :
                        inputPdfs) {
                    // Each input is loaded and closed before being added, so an unreadable or
                    // password-protected file fails the job before any output is written.
                    doc = PDDocument.load(new File(s));
                    doc.close();
                    PDFmerger.addSource(new File(s));
                }
                PDFmerger.mergeDocuments(null);
                return outputPath;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(p -> dialog.show()).subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onError(Throwable e) {
                Log.e("onError", e.getMessage());
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                Log.e("onComplete", "s");
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.e("context", "" + activity);
                if (activity instanceof DocsActivity) {
                    ((DocsActivity) activity).updatePdfFragments(Boolean.TRUE);
                }
            }

            @Override
            public void onNext(Object o) {
                Log.e("onNext", "s");
            }

        });
    }

    /**
     * Runs on the calling thread. The document is loaded plainly, or with oldPassword when PDFBox
     * asks for one, then saved back over the same path.
     */
    public static void protectPdf(String path, String oldPassword, String newPassword) throws IOException {

        File file = new File(path);
        PDDocument document;
        try {
            document = PDDocument.load(file);
        } catch (InvalidPasswordException e) {
            document = PDDocument.load(file, oldPassword);
        }

        // Define the length of the encryption key.
        // Possible values are 40, 128 or 256.
        int keyLength = 128;

        // Default permissions, which PDFBox creates with every right granted.
        AccessPermission accessPermission = new AccessPermission();

        // the new password is used as both owner and user password
        StandardProtectionPolicy spp = new StandardProtectionPolicy(newPassword, newPassword, accessPermission);
        spp.setEncryptionKeyLength(keyLength);
        spp.setPermissions(accessPermission);
        try {
            document.protect(spp);

            // Saving the document
            document.save(path);
        } finally {
            // Closes the document even if protect or save throws; the exception still reaches the
            // caller.
            document.close();
        }
    }
}
