/*
 * Builds PDFs for the tests with the Android port of PDFBox and reads their text back. pdf writes
 * one A6 page per given string, showing that string in 24-point Helvetica. text opens a file with
 * a password and returns the text found on all its pages, trimmed.
 */
package com.project.scanezy;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** PDFs the tests make with pdfbox. */
public final class TestPdfs {
    private TestPdfs() {
    }

    /** One A6 page per text, each page showing its text. */
    public static File pdf(File file, String... pages) throws IOException {
        // PDFBox on Android loads its resources, such as the standard fonts, through the
        // application, so it is set up before any page is written.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            for (String text : pages) {
                PDPage page = new PDPage(PDRectangle.A6);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 24);
                    // The text starts 20 points from the left edge and 200 up from the bottom,
                    // which is inside an A6 page of about 298 by 420 points.
                    content.newLineAtOffset(20, 200);
                    content.showText(text);
                    content.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    public static String text(File file, String password) throws IOException {
        try (PDDocument document = PDDocument.load(file, password)) {
            // trim drops the whitespace the stripper writes around the text, so a one-page file
            // gives back just its string.
            return new com.tom_roush.pdfbox.text.PDFTextStripper().getText(document).trim();
        }
    }
}
