/*
 * Checks PdfMaker's page size table and where createPdf places an image on the page. placed writes
 * a JPEG of the given size and runs createPdf, then waits until the activity starts another
 * activity, which signals that the PDF is written. It then reads the first cm operator in the
 * first page's content stream. The tests compare its scale and offset with sizes worked out from a
 * 595 by 842 point page that has a 25 point band at the bottom.
 */
package com.ixletra.util;

import static com.project.scanezy.TestFiles.await;
import static com.project.scanezy.TestFiles.jpeg;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.braromex.hungdh.fragment.PdfManagerFragment;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PdfMakerTest {
    @Test
    public void everyPageSizeHasItsPdfBox() {
        Map<PageSize, PDRectangle> map = PdfMaker.pageSizeMap();
        // There are nine entries, and each size the PDF screen offers maps to a box of the same
        // width and height within one point.
        assertEquals(9, map.size());
        for (PageSize size : PdfManagerFragment.pageSizes) {
            assertEquals(size.width, map.get(size).getWidth(), 1);
            assertEquals(size.height, map.get(size).getHeight(), 1);
        }
    }

    /** Width, height, x and y of the image drawn on the PDF's first page, for an image of that size. */
    private static float[] placed(int width, int height, boolean fill) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> images = new ArrayList<>();
        images.add(jpeg(new File(storage(), "image.jpg"), width, height, 0xFF445566).getPath());
        File pdf = new File(storage(), "placed.pdf");
        PdfMaker.createPdf(images, pdf.getPath(), false, activity, 4, fill, 0);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        try (PDDocument document = PDDocument.load(pdf)) {
            PDFStreamParser parser = new PDFStreamParser(document.getPage(0));
            parser.parse();
            List<Object> tokens = parser.getTokens();
            // A cm operator takes six numbers a b c d e f. For an unrotated image, a and d are the
            // drawn width and height and e and f its lower-left position. Starting at index 6
            // leaves room for all six operands before the operator.
            for (int i = 6; i < tokens.size(); i++) {
                if (tokens.get(i) instanceof Operator && ((Operator) tokens.get(i)).getName().equals("cm")) {
                    return new float[]{((COSNumber) tokens.get(i - 6)).floatValue(), ((COSNumber) tokens.get(i - 3)).floatValue(),
                            ((COSNumber) tokens.get(i - 2)).floatValue(), ((COSNumber) tokens.get(i - 1)).floatValue()};
                }
            }
        }
        throw new AssertionError("no image on the page");
    }

    @Test
    public void imagesFitTheAreaAboveTheFooter() throws Exception {
        // 842 minus 25 leaves 817 points above the bottom band.
        float usableHeight = 842 - 25;
        float fittedWidth = usableHeight * 1000 / 3000;
        // A 1000 by 3000 image is limited by height: it is drawn 817 tall and 272.3 wide, centred
        // at x 161.3 and resting on the band at y 25.
        assertArrayEquals(new float[]{fittedWidth, usableHeight, (595 - fittedWidth) / 2, 25}, placed(1000, 3000, false), 0.5f);
        // Without fill, a 100 by 50 image keeps its size and is centred: x is (595-100)/2 = 247.5
        // and y is (817-50)/2+25 = 408.5.
        assertArrayEquals(new float[]{100, 50, 247.5f, (usableHeight - 50) / 2 + 25}, placed(100, 50, false), 0.5f);
        // With fill, the same image is stretched over the whole area, 595 by 817, ignoring its
        // aspect ratio.
        assertArrayEquals(new float[]{595, usableHeight, 0, 25}, placed(100, 50, true), 0.5f);
    }
}
