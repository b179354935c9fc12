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

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

public class PDFView extends ScrollView {
    private final LinearLayout pages;
    private int pageCount;
    private int currentPage = -1;
    private OnPageChangeListener onPageChange;
    private OnDrawListener onDraw;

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
        // Only the current page is reported, once per draw and with the canvas at the view's
        // origin, while the library calls onDraw for each page it draws with the canvas moved to
        // that page.
        if (onDraw != null && currentPage >= 0) {
            onDraw.onLayerDrawn(canvas, pages.getChildAt(currentPage).getWidth(), pages.getChildAt(currentPage).getHeight(), currentPage);
        }
    }

    private void showPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (onPageChange != null) onPageChange.onPageChanged(page, pageCount);
        }
    }

    public class Configurator {
        private final Uri uri;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private OnPageErrorListener onPageError;
        private int defaultPage;
        private int spacing;
        private boolean nightMode;
        private String password;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        /** Swipe between pages: the column always scrolls. */
        public Configurator enableSwipe(boolean enabled) { return this; }

        /** Horizontal swipe: the column is vertical. */
        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        /** Double-tap zoom: pages are shown at the view's width. */
        public Configurator enableDoubletap(boolean enabled) { return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { onLoad = listener; return this; }

        public Configurator onError(OnErrorListener listener) { onError = listener; return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { onPageChange = listener; return this; }

        public Configurator onPageError(OnPageErrorListener listener) { onPageError = listener; return this; }

        public Configurator onDraw(OnDrawListener listener) { onDraw = listener; return this; }

        /** Annotations: pdfbox draws them with the page. */
        public Configurator enableAnnotationRendering(boolean enabled) { return this; }

        public Configurator password(String password) { this.password = password; return this; }

        /** The scroll handle: the column's scroll bar. */
        public Configurator scrollHandle(DefaultScrollHandle handle) { setVerticalScrollBarEnabled(handle != null); return this; }

        /** Antialiasing: the renderer always smooths. */
        public Configurator enableAntialiasing(boolean enabled) { return this; }

        public Configurator spacing(int spacingDp) { spacing = spacingDp; return this; }

        public Configurator nightMode(boolean nightMode) { this.nightMode = nightMode; return this; }

        /** Opens the document and shows its pages, telling the listeners. */
        public void load() {
            pages.removeAllViews();
            currentPage = -1;
            PdfiumCore core = new PdfiumCore(getContext());
            PdfDocument document;
            try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r")) {
                document = core.newDocument(fd, password);
            } catch (Exception e) {
                if (onError != null) onError.onError(e);
                return;
            }
            pageCount = core.getPageCount(document);
            int gap = (int) (spacing * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pageCount; i++) {
                ImageView page = new ImageView(getContext());
                page.setAdjustViewBounds(true);
                try {
                    Bitmap bitmap = Bitmap.createBitmap(core.getPageWidth(document, i), core.getPageHeight(document, i), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(0xFFFFFFFF);
                    core.renderPageBitmap(document, bitmap, i, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                    page.setImageBitmap(bitmap);
                } catch (Exception e) {
                    if (onPageError != null) onPageError.onError(i, e);
                }
                if (nightMode) page.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = gap;
                pages.addView(page, params);
            }
            try {
                core.closeDocument(document);
            } catch (Exception ignored) {
            }
            if (onLoad != null) onLoad.loadComplete(pageCount);
            // The column is not scrolled to defaultPage; that page is only reported as current, so
            // the view still shows the first page, unlike the library, which jumps to it.
            showPage(Math.min(defaultPage, Math.max(pageCount - 1, 0)));
        }
    }
}
