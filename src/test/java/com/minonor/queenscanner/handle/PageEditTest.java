/*
 * Walks a page through the edit screens under Robolectric. It covers HandleActivity's buttons,
 * drawing and saving a signature in SignActivity, and merging the signature onto the page in
 * CombineBitMapActivity. It also covers filtering, rotating and saving in ProcessImageActivity.
 * Each test works on the JPEG at Doc/A1.jpg, which the activities receive through the "imagePath"
 * extra and rewrite in place. The signature file at ScanConstants.signPath links signing to
 * merging.
 */
package com.minonor.queenscanner.handle;

import static com.project.scanezy.TestFiles.jpeg;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltevan.queenscanner.process.view.ProcessImageActivity;
import com.core.app.ScanConstants;
import com.minonor.queenscanner.process.view.CombineBitMapActivity;
import com.minonor.queenscanner.sign.view.SignActivity;
import com.minonor.queenscanner.sign.view.SignOverlayView;
import com.project.scanezy.R;
import com.project.scanezy.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PageEditTest {
    private File page;

    @Before
    public void setUp() throws Exception {
        // Writes a fresh 200 by 200 white page for each test.
        page = jpeg(new File(storage(), "Doc/A1.jpg"), 200, 200, Color.WHITE);
        // Removing any saved signature sends the sign button down its draw-first path.
        new File(ScanConstants.signPath).delete();
    }

    /**
     * Sends one single-pointer event at view coordinates x, y, with both timestamps set to now.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void signWithoutASignatureDrawsOneFirst() {
        HandleActivity handle = Robolectric.buildActivity(HandleActivity.class, new Intent().putExtra("imagePath", page.getPath())).setup().get();
        handle.findViewById(R.id.sign).performClick();
        // With no signature file, the sign button opens SignActivity rather than the merge screen.
        Intent sign = shadowOf(handle).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());

        SignActivity signActivity = Robolectric.buildActivity(SignActivity.class, sign).setup().get();
        View pad = signActivity.findViewById(R.id.signView);
        // The down, move and up events draw one stroke through three points on the pad.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 60);
        touch(pad, MotionEvent.ACTION_UP, 160, 20);
        signActivity.onOptionsItemSelected(new RoboMenuItem(R.id.signDone));
        assertEquals(Activity.RESULT_OK, shadowOf(signActivity).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(ScanConstants.signPath);
        // Near the bottom-right corner, away from the stroke, the saved PNG is fully transparent,
        // so no background is stored with the ink.
        assertEquals(0, Color.alpha(saved.getPixel(saved.getWidth() - 2, saved.getHeight() - 2)));
        int inked = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) if (saved.getPixel(x, y) == Color.BLACK) inked++;
        }
        // Over 300 exactly black pixels show that the stroke reached the saved file.
        assertTrue(inked > 300);

        // Returning RESULT_OK to HandleActivity makes it start CombineBitMapActivity for a result
        // with request code 311.
        shadowOf(handle).receiveResult(sign, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult combine = shadowOf(handle).getNextStartedActivityForResult();
        assertEquals(CombineBitMapActivity.class.getName(), combine.intent.getComponent().getClassName());
        assertEquals(311, combine.requestCode);
        handle.findViewById(R.id.edit).performClick();
        assertEquals(ProcessImageActivity.class.getName(), shadowOf(handle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignatureIsMergedWhereItWasPlaced() throws Exception {
        Bitmap signature = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.BLACK);
        new File(ScanConstants.signPath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ScanConstants.signPath)) {
            signature.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 40 by 20 black signature is already saved at this point, so the overlay can show it as
        // soon as the screen opens.
        CombineBitMapActivity combine = Robolectric.buildActivity(CombineBitMapActivity.class,
                new Intent().putExtra("imagePath", page.getPath())).setup().get();
        // Lets layout finish, so the image and overlay sizes read below are real.
        ShadowLooper.idleMainLooper();
        ViewGroup root = combine.findViewById(R.id.view_root);
        // The overlay is the second child of the root view.
        SignOverlayView overlay = (SignOverlayView) root.getChildAt(1);
        View image = combine.findViewById(R.id.imgView);
        // Converts view pixels to page pixels, since the square 200 pixel page is fitted to the
        // view's shorter side.
        float scale = 200f / Math.min(image.getWidth(), image.getHeight());
        // The fitted page is centred vertically. When the view is taller than wide, the page's top
        // sits this far below the view's top.
        float offsetY = (image.getHeight() - image.getWidth()) / 2f;
        int centreX = (int) ((overlay.getBitmapMatrix_left() + overlay.getBitmapMatrix_right()) / 2f * scale);
        // The signature is 40 by 20, so its height is half its width and its centre lies a quarter
        // of the scaled width below its top. For example, an overlay 80 view pixels wide at scale
        // 1 puts the centre 20 pixels down.
        int centreY = (int) ((overlay.getBitmapMatrix_top() - offsetY) * scale
                + (overlay.getBitmapMatrix_right() - overlay.getBitmapMatrix_left()) * scale / 4);
        combine.onOptionsItemSelected(new RoboMenuItem(R.id.signDone));
        assertEquals(Activity.RESULT_OK, shadowOf(combine).getResultCode());
        Bitmap merged = BitmapFactory.decodeFile(page.getPath());
        // The merged page must be dark under the signature's centre and still white in the far
        // corners (5,5) and (195,195).
        assertTrue(Color.red(merged.getPixel(centreX, centreY)) < 60);
        assertTrue(Color.red(merged.getPixel(5, 5)) > 200);
        assertTrue(Color.red(merged.getPixel(195, 195)) > 200);
    }

    @Test
    public void aFilterRotationAndSaveEditThePage() throws Exception {
        // Replaces the page with a 120 by 80 grey (100) image, so rotating changes its shape.
        jpeg(page, 120, 80, Color.rgb(100, 100, 100));
        ProcessImageActivity process = Robolectric.buildActivity(ProcessImageActivity.class,
                new Intent().putExtra("imagePath", page.getPath())).setup().get();
        RecyclerView filters = process.findViewById(R.id.rcView);
        // Lays out the filter list so its item views exist and can be clicked.
        TestFiles.layOut(filters, 100);
        filters.getLayoutManager().findViewByPosition(1).performClick();
        Bitmap shown = shown(process);
        // The second filter darkens the preview's grey from 100 to about 90.
        assertEquals(90, Color.red(shown.getPixel(10, 10)), 3);
        process.findViewById(R.id.imgRotate).performClick();
        ShadowLooper.idleMainLooper();
        // Rotating swaps the preview to 80 by 120.
        assertEquals(80, shown(process).getWidth());
        assertEquals(120, shown(process).getHeight());
        process.findViewById(R.id.imgSave).performClick();
        ShadowLooper.idleMainLooper();
        Bitmap saved = BitmapFactory.decodeFile(page.getPath());
        assertEquals(80, saved.getWidth());
        // The saved file keeps both the rotation and the filter change, and saving also finishes
        // the activity.
        assertNotEquals(100, Color.red(saved.getPixel(10, 10)), 3);
        assertTrue(process.isFinishing());
    }

    private static Bitmap shown(ProcessImageActivity process) {
        // Reads the bitmap behind imgView2, which must hold a BitmapDrawable for the cast to work.
        return ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) process.findViewById(R.id.imgView2)).getDrawable()).getBitmap();
    }
}
