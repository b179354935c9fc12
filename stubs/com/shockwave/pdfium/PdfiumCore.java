/* Stand-in for pdfium (its natives are Android-only builds): documents open and pages render
 * through pdfbox-android. */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {
    private final int densityDpi;

    public PdfiumCore(Context context) {
        PDFBoxResourceLoader.init(context.getApplicationContext());
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Opens the document; a missing or wrong password gives PdfPasswordException. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return new PdfDocument(PDDocument.load(in, password == null ? "" : password));
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
    }

    /** The page count. */
    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** Opens a page; pdfbox reads pages on demand, so there is nothing to prepare. */
    public long openPage(PdfDocument doc, int page) {
        return page;
    }

    /** The page width in pixels at the screen's density. */
    public int getPageWidth(PdfDocument doc, int page) {
        return toPixels(box(doc, page).getWidth());
    }

    /** The page height in pixels at the screen's density. */
    public int getPageHeight(PdfDocument doc, int page) {
        return toPixels(box(doc, page).getHeight());
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int page, int startX, int startY, int sizeX, int sizeY) throws IOException {
        Bitmap rendered = doc.renderer.renderImage(page, (float) sizeX / box(doc, page).getWidth());
        new Canvas(bitmap).drawBitmap(rendered, null, new Rect(startX, startY, startX + sizeX, startY + sizeY), null);
        rendered.recycle();
    }

    /** Closes the document. */
    public void closeDocument(PdfDocument doc) throws IOException {
        doc.document.close();
    }

    private PDRectangle box(PdfDocument doc, int page) {
        return doc.document.getPage(page).getCropBox();
    }

    private int toPixels(float points) {
        return Math.round(points * densityDpi / 72f);
    }
}
