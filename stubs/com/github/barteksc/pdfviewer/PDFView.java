/* Stand-in for the PDF viewer library (it needs pdfium natives that are Android-only builds): the
 * pages are drawn through pdfium stand-in, one image each in a scrolling column. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.k.b_2;
import com.github.barteksc.pdfviewer.k.c_2;
import com.github.barteksc.pdfviewer.k.d_2;
import com.github.barteksc.pdfviewer.k.f_2;
import com.github.barteksc.pdfviewer.k.g_2;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private int pageCount;
    private int currentPage = -1;
    private f_2 onPageChange;
    private b_2 onDraw;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = pages.getChildCount() - 1; i >= 0; i--) {
            if (pages.getChildAt(i).getTop() <= t) {
                showPage(i);
                return;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (onDraw != null && currentPage >= 0) {
            onDraw.E(canvas, pages.getChildAt(currentPage).getWidth(), pages.getChildAt(currentPage).getHeight(), currentPage);
        }
    }

    private void showPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (onPageChange != null) onPageChange.A(page, pageCount);
        }
    }

    public class Configurator {
        private final Uri uri;
        private d_2 onLoad;
        private c_2 onError;
        private g_2 onPageError;
        private int defaultPage;
        private int spacing;
        private boolean nightMode;
        private String password;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        /** Swipe between pages: the column always scrolls. */
        public Configurator e(boolean enabled) { return this; }

        /** Horizontal swipe: the column is vertical. */
        public Configurator p(boolean horizontal) { return this; }

        /** Double-tap zoom: pages are shown at the view's width. */
        public Configurator d(boolean enabled) { return this; }

        public Configurator a(int page) { defaultPage = page; return this; }

        public Configurator h(d_2 listener) { onLoad = listener; return this; }

        public Configurator i(c_2 listener) { onError = listener; return this; }

        public Configurator j(f_2 listener) { onPageChange = listener; return this; }

        public Configurator k(g_2 listener) { onPageError = listener; return this; }

        public Configurator l(b_2 listener) { onDraw = listener; return this; }

        /** Annotations: pdfbox draws them with the page. */
        public Configurator b(boolean enabled) { return this; }

        public Configurator m(String password) { this.password = password; return this; }

        /** The scroll handle: the column's scroll bar. */
        public Configurator n(DefaultScrollHandle handle) { setVerticalScrollBarEnabled(handle != null); return this; }

        /** Antialiasing: the renderer always smooths. */
        public Configurator c(boolean enabled) { return this; }

        public Configurator o(int spacingDp) { spacing = spacingDp; return this; }

        public Configurator g(boolean nightMode) { this.nightMode = nightMode; return this; }

        /** Opens the document and shows its pages, telling the listeners. */
        public void f() {
            pages.removeAllViews();
            currentPage = -1;
            PdfiumCore core = new PdfiumCore(getContext());
            PdfDocument document;
            try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r")) {
                document = core.newDocument(fd, password);
            } catch (Exception e) {
                if (onError != null) onError.a(e);
                return;
            }
            pageCount = core.d(document);
            int gap = (int) (spacing * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pageCount; i++) {
                ImageView page = new ImageView(getContext());
                page.setAdjustViewBounds(true);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(core.h(document, i), core.e(document, i), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(0xFFFFFFFF);
                    core.renderPageBitmap(document, bitmap, i, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    page.setImageBitmap(bitmap);
                } catch (Exception e) {
                    if (onPageError != null) onPageError.v(i, e);
                }
                if (nightMode) page.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = gap;
                pages.addView(page, params);
            }
            try {
                core.a(document);
            } catch (Exception ignored) {
            }
            if (onLoad != null) onLoad.B(pageCount);
            showPage(Math.min(defaultPage, Math.max(pageCount - 1, 0)));
        }
    }
}
