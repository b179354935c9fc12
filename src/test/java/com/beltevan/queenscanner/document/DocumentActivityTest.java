package com.beltevan.queenscanner.document;

import static com.project.scanezy.TestFiles.await;
import static com.project.scanezy.TestFiles.jpeg;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braromex.hungdh.listdoc.DocsActivity;
import com.minonor.queenscanner.document.DocumentAdapter;
import com.minonor.queenscanner.document.DocumentFile;
import com.minonor.queenscanner.handle.HandleActivity;
import com.project.scanezy.R;
import com.project.scanezy.TestFiles;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    private File folder;
    private DocumentActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        folder = new File(storage(), "Receipts");
        for (int i = 1; i <= 3; i++) jpeg(new File(folder, "A" + i + ".jpg"), 10 * i, 40, 0xFF808080);
        activity = Robolectric.buildActivity(DocumentActivity.class,
                new Intent().putExtra("folder", folder.getAbsolutePath())).setup().get();
        list = activity.findViewById(R.id.list);
        TestFiles.layOut(list, 2000);
    }

    /** The pages' widths in the order the folder lists them. */
    private List<Integer> widthsOnDisk() {
        List<Integer> widths = new ArrayList<>();
        for (DocumentFile page : new DocumentFile().getDocuments(folder.getAbsolutePath())) {
            widths.add(BitmapFactory.decodeFile(page.getPath()).getWidth());
        }
        return widths;
    }

    @Test
    public void aMovedPageKeepsItsPlaceOnDisk() throws Exception {
        DocumentAdapter adapter = (DocumentAdapter) list.getAdapter();
        adapter.onItemMoved(0, 1);
        ((ItemTouchViewHolder) list.findViewHolderForAdapterPosition(1)).onItemCleared();
        await(() -> widthsOnDisk().equals(List.of(20, 10, 30)));
        assertEquals(List.of(20, 10, 30), widthsOnDisk());
    }

    @Test
    public void aSwipedPageIsDeleted() {
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, action, 10 + step * 46, y, 0));
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(new File(folder, "A2.jpg").exists());
        assertEquals(List.of(10, 30), widthsOnDisk());
    }

    @Test
    public void aTappedPageOpens() {
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(HandleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(new File(folder, "A3.jpg").getAbsolutePath(), page.getStringExtra("imagePath"));
    }

    @Test
    public void thePdfHasOnePagePerImage() throws Exception {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.make_pdf));
        File pdf = new File(folder, "Receipts.pdf");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Receipts.pdf".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(3, document.getNumberOfPages());
        }
    }

    @Test
    public void openedFromAConversionBackGoesHome() {
        DocumentActivity converted = Robolectric.buildActivity(DocumentActivity.class, new Intent()
                .putExtra("folder", folder.getAbsolutePath()).putExtra("clearBackStack", true)).setup().get();
        converted.onBackPressed();
        Intent home = shadowOf(converted).getNextStartedActivity();
        assertEquals(DocsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(converted.isFinishing());
    }
}
