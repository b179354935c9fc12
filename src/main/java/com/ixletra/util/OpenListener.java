/*
 * Handles the positive button of the finished-PDF dialog: it refreshes the PDF lists when the
 * context is a DocsActivity, then opens the new file.
 */
package com.ixletra.util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braromex.hungdh.listdoc.DocsActivity;

class OpenListener implements MaterialDialog.SingleButtonCallback {

    /**
     * Source of the context and output path read on click.
     */
    final PdfCreateObserver owner;

    OpenListener(PdfCreateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (owner.context instanceof DocsActivity) {
            ((DocsActivity) owner.context).updatePdfFragments(Boolean.TRUE);
        }
        PdfMaker.openPdf(owner.outputPath, owner.context);
    }
}
