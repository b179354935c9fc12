/* Stand-in for the PDF viewer library (it needs pdfium natives that are Android-only builds): the
 * pages are drawn through pdfium stand-in, one image each in a scrolling column. */
package com.github.barteksc.pdfviewer.listener;

public interface OnDrawListener {
    void onLayerDrawn(android.graphics.Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
