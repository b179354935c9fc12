/*
 * Reports the end of a PDF-writing task started by PdfMaker.writePdf, on the main thread. It
 * shares PdfMaker's static progressDialog and dialogBuilder: on error it only dismisses the
 * progress dialog, and on completion it either announces the new file or opens it, depending on
 * showDialog. onNext only logs.
 */
package com.ixletra.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.observers.DisposableObserver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.project.scanezy.R;

import java.io.File;

final class PdfCreateObserver extends DisposableObserver<Object> {

    /**
     * True announces the file by dialog or toast; false opens it straight away with
     * PdfMaker.openPdf.
     */
    final Boolean showDialog;
    final Context context;
    final String outputPath;

    PdfCreateObserver(Boolean showDialog, Context context, String outputPath) {
        this.showDialog = showDialog;
        this.context = context;
        this.outputPath = outputPath;
    }

    @Override
    public void onError(Throwable e) {
        Log.e("onError", e.getMessage());
        PdfMaker.progressDialog.dismiss();
    }

    @Override
    public void onComplete() {
        Log.e("onComplete", "s");
        // A progress dialog still on screen is replaced by a file-name dialog with View and Cancel
        // buttons; otherwise only a toast is shown.
        if (PdfMaker.progressDialog.isShowing()) {
            PdfMaker.progressDialog.dismiss();
            if (showDialog) {
                PdfMaker.dialogBuilder = new MaterialDialog.Builder(context);
                PdfMaker.dialogBuilder.title(context.getString(R.string.file_name));
                PdfMaker.dialogBuilder.content(new File(outputPath).getName());
                PdfMaker.dialogBuilder.positiveText(context.getString(R.string.view));
                PdfMaker.dialogBuilder.negativeText(context.getString(R.string.cancel));
                // OpenListener reads context and outputPath back from this observer.
                PdfMaker.dialogBuilder.onPositive(new OpenListener(this));
                PdfMaker.dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PdfMaker.dialogBuilder.build().dismiss();
                        if (context instanceof DocsActivity) {
                            ((DocsActivity) context).updatePdfFragments(Boolean.TRUE);
                        }
                    }
                });
                // The static field now holds the result dialog, so any later dismiss through
                // PdfMaker.progressDialog closes this one.
                PdfMaker.progressDialog = PdfMaker.dialogBuilder.build();
                PdfMaker.progressDialog.show();
            } else {
                PdfMaker.openPdf(outputPath, context);
            }
        } else {
            if (showDialog) {
                String pdfName = new File(outputPath).getName();
                Toast.makeText(context, context.getString(R.string.notify_pdf_creation, pdfName), Toast.LENGTH_LONG).show();
            } else {
                PdfMaker.openPdf(outputPath, context);
            }
        }
    }

    @Override
    public void onNext(Object o) {
        Log.e("onNext", "s");
    }


}
