package com.ixletra.util;

import com.a.a.b_2;
import com.a.a.f_2;
import com.braromex.hungdh.listdoc.DocsActivity;

class OpenListener implements f_2.m {

    final PdfCreateObserver owner;

    OpenListener(PdfCreateObserver owner) {
        this.owner = owner;
    }

    @Override
    public void a(f_2 dialog, b_2 which) {
        if (owner.context instanceof DocsActivity) {
            ((DocsActivity) owner.context).updatePdfFragments(Boolean.TRUE);
        }
        // The list is refreshed before the viewer starts, and only when the context is a
        // DocsActivity.
        PdfMaker.openPdf(owner.outputPath, owner.context);
    }
}
