/* Stand-in for the PDF viewer library (it needs pdfium natives that are Android-only builds): the
 * pages are drawn through pdfium stand-in, one image each in a scrolling column. */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/** The scroll handle: the column's own scroll bar stands for it. */
public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
