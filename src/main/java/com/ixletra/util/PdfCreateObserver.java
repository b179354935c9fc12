package com.ixletra.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.observers.DisposableObserver;

import com.a.a.b_2;
import com.a.a.f_2;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.project.scanezy.R;

import java.io.File;

/**
 * Holds the arguments of one PDF creation and acts on its end through PdfMaker's static dialog
 * fields.
 */
final class PdfCreateObserver extends DisposableObserver<Object> {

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
        // Only logs and dismisses progressDialog; nothing is opened or announced.
        Log.e("onError", e.getMessage());
        PdfMaker.progressDialog.dismiss();
    }

    @Override
    public void onComplete() {
        Log.e("onComplete", "s");
        // While progressDialog is still showing it is replaced by a result dialog; once it is
        // gone, only a toast is shown or the PDF opened.
        if (PdfMaker.progressDialog.isShowing()) {
            PdfMaker.progressDialog.dismiss();
            if (showDialog) {
                PdfMaker.dialogBuilder = new f_2.d_2(context);
                ((f_2.d_2) PdfMaker.dialogBuilder).x(context.getString(R.string.file_name));
                ((f_2.d_2) PdfMaker.dialogBuilder).g(new File(outputPath).getName());
                ((f_2.d_2) PdfMaker.dialogBuilder).t(context.getString(R.string.view));
                ((f_2.d_2) PdfMaker.dialogBuilder).o(context.getString(R.string.cancel));
                ((f_2.d_2) PdfMaker.dialogBuilder).q(new OpenListener(this));
                ((f_2.d_2) PdfMaker.dialogBuilder).p(new f_2.m() {
                    @Override
                    public void a(f_2 dialog, b_2 which) {
                        PdfMaker.dialogBuilder.b().dismiss();
                        if (context instanceof DocsActivity) {
                            ((DocsActivity) context).updatePdfFragments(Boolean.TRUE);
                        }
                    }
                });
                // Stored back in progressDialog so a later dismissal reaches the result dialog.
                PdfMaker.progressDialog = ((f_2.d_2) PdfMaker.dialogBuilder).b();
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
