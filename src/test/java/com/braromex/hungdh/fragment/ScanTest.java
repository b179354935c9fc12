/*
 * Drives the scanner screen through its buttons. open writes the given bitmap as PNG photos in a
 * DCIM folder beside storage and starts SimpleDocumentScannerActivity with their paths in
 * image_uris. It then polls until one ImageCropFragment per photo has a decoded bitmap. Save,
 * rotate and OCR are checked through the started intent, the saved files or the page state. The
 * last test calls corner ordering directly on a detached fragment.
 */
package com.braromex.hungdh.fragment;

import static com.project.scanezy.TestFiles.await;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;

import com.beltevan.queenscanner.activities.SimpleDocumentScannerActivity;
import com.beltevan.queenscanner.document.DocumentActivity;
import com.braromex.hungdh.camscanner.OcrResultActivity;
import com.docscan.core.DocumentDetectorTest;
import com.minonor.queenscanner.document.DocumentFile;
import com.project.scanezy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private SimpleDocumentScannerActivity scanner;

    private List<ImageCropFragment> open(int images) throws Exception {
        // Defaults to the synthetic page that DocumentDetectorTest provides.
        return open(images, DocumentDetectorTest.page());
    }

    private List<ImageCropFragment> open(int images, Bitmap image) throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            File photo = new File(storage().getParentFile(), "DCIM/photo" + i + ".png");
            photo.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // PNG is lossless, so the quality argument has no effect and the photo keeps its
                // exact pixels.
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(Uri.parse(photo.getAbsolutePath()));
        }
        scanner = Robolectric.buildActivity(SimpleDocumentScannerActivity.class,
                new Intent().putParcelableArrayListExtra("image_uris", picked)).setup().get();
        List<ImageCropFragment> pages = new ArrayList<>();
        await(() -> {
            pages.clear();
            scanner.getSupportFragmentManager().getFragments().forEach(f -> {
                if (f instanceof ImageCropFragment) pages.add((ImageCropFragment) f);
            });
            // Fragments are attached before their images load, so both the count and the bitmaps
            // are waited for; with zero images allMatch on an empty stream is true, so open(0)
            // returns at once.
            return pages.size() == images && pages.stream().allMatch(p -> p.bitmap != null);
        });
        return pages;
    }

    @Test
    public void scannedPagesAreSavedAsANewDocument() throws Exception {
        List<ImageCropFragment> pages = open(2);
        Bitmap shown = pages.get(0).bitmap;
        // The first crop point lies more than a tenth of the width in from the left, so the crop
        // starts inside the photo, not at its edge.
        assertTrue(pages.get(0).cropView.getCropPoints()[0].x > shown.getWidth() / 10);
        scanner.findViewById(R.id.imgSave).performClick();
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), opened.getComponent().getClassName());
        List<DocumentFile> saved = new DocumentFile().getDocuments(opened.getStringExtra("folder"));
        assertEquals(2, saved.size());
        Bitmap cropped = BitmapFactory.decodeFile(saved.get(0).getPath());
        // After cropping, pixel (3, 3) must be strongly red; on an uncropped save of the same page
        // it is not, as crossedCornersSaveTheWholePhoto checks.
        assertTrue(Color.red(cropped.getPixel(3, 3)) > 200);
        // The new document folder is created directly in storage().
        assertTrue(new File(opened.getStringExtra("folder")).getParentFile().equals(storage()));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void rotateTurnsThePage() throws Exception {
        ImageCropFragment page = open(1).get(0);
        // The test page is wider than it is tall, so a quarter turn must swap that.
        assertTrue(page.bitmap.getWidth() > page.bitmap.getHeight());
        scanner.findViewById(R.id.imgRotate).performClick();
        // The button stays disabled while the rotation runs and is enabled again when it ends,
        // which the await uses as the finish signal.
        assertFalse(scanner.findViewById(R.id.imgRotate).isEnabled());
        await(() -> scanner.findViewById(R.id.imgRotate).isEnabled());
        assertTrue(page.bitmap.getHeight() > page.bitmap.getWidth());
    }

    @Test
    public void ocrReadsThePagesWords() throws Exception {
        Bitmap words = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        words.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(110);
        // Large text in the default black paint on white, drawn at 110 px, for the OCR to read
        // back as one line.
        new Canvas(words).drawText("SCAN TEXT", 40, 190, paint);
        open(1, words);
        scanner.findViewById(R.id.ocr).performClick();
        await(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(OcrResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("SCAN TEXT", result.getStringExtra("text"));
        // The result also names the source photo.
        assertTrue(result.getParcelableExtra("image_uri").toString().endsWith("photo0.png"));
    }

    @Test
    public void okWithNothingPickedMakesNoDocument() throws Exception {
        open(0);
        // With no images, the scanner shows a toast and finishes.
        assertEquals("No image selected", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
        // storage() must stay empty, so no document folder was made.
        assertEquals(0, storage().list().length);
    }

    @Test
    public void crossedCornersSaveTheWholePhoto() throws Exception {
        ImageCropFragment page = open(1).get(0);
        Bitmap shown = page.bitmap;
        Point[] corners = page.cropView.getCropPoints();
        // Moving corner 0 to the right of corner 1 makes the edges cross; save then keeps the full
        // photo at its shown size.
        corners[0].set(corners[1].x + 40, corners[1].y - 5);
        scanner.findViewById(R.id.imgSave).performClick();
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), opened.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(new DocumentFile().getDocuments(opened.getStringExtra("folder")).get(0).getPath());
        assertEquals(shown.getWidth(), saved.getWidth());
        assertEquals(shown.getHeight(), saved.getHeight());
        assertTrue(Color.red(saved.getPixel(3, 3)) < 100);
    }

    @Test
    public void aCornerOnTheCentreLineIsNotAFourthCorner() {
        ImageCropFragment page = new ImageCropFragment();
        // The points sit near the middle of each side of a 100 by 100 square, forming a diamond;
        // the ordered result must not count as four corners.
        List<PointF> detected = Arrays.asList(new PointF(51, 0), new PointF(100, 48), new PointF(53, 100), new PointF(0, 52));
        assertFalse(page.hasFourCorners(page.orderCorners(detected)));
    }
}
