/* Stand-in for the PDF viewer library (it needs pdfium natives that are Android-only builds): the
 * pages are drawn through pdfium stand-in, one image each in a scrolling column. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int pageCount);
}
