/* Stand-in for pdfium (its natives are Android-only builds): documents open and pages render
 * through pdfbox-android. */
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
