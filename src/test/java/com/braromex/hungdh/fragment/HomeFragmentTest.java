/*
 * Exercises the Documents tab of DocsActivity against folders of JPEG pages on test storage. setUp
 * writes Doc1 with two pages and Doc2 with one, grants storage before launch, and takes the list
 * from the first attached fragment. row lays the list out again on every call, so positions
 * reflect the adapter after a delete, reload or filter. confirm presses the positive button of the
 * latest dialog and runs the queued main-thread work.
 */
package com.braromex.hungdh.fragment;

import static com.project.scanezy.TestFiles.await;
import static com.project.scanezy.TestFiles.jpeg;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevan.queenscanner.document.DocumentActivity;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.braromex.hungdh.listdoc.DocsAdapter;
import com.project.scanezy.R;
import com.project.scanezy.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private File first;
    private File second;
    private DocsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        first = new File(storage(), "Doc1");
        second = new File(storage(), "Doc2");
        // Each folder holds one file per page, so Doc1 should show 2 and Doc2 should show 1 as its
        // page count.
        jpeg(new File(first, "A1.jpg"), 20, 30, 0xFFFF0000);
        jpeg(new File(first, "A2.jpg"), 20, 30, 0xFF00FF00);
        jpeg(new File(second, "A1.jpg"), 20, 30, 0xFF0000FF);
        // Granted before the activity is built; folders added later only appear after the reload
        // that onRequestPermissionsResult triggers, as the later tests show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(DocsActivity.class).setup().get();
        list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
    }

    private View row(int position) {
        TestFiles.layOut(list, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheDocumentsWithTheirPageCounts() {
        // In every test here the adapter reports one item more than there are folders; the folders
        // themselves take positions 0 and 1.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Doc1", text(row(0), R.id.tvName));
        assertEquals("2", text(row(0), R.id.tvPage));
        assertEquals("Doc2", text(row(1), R.id.tvName));
        assertEquals("1", text(row(1), R.id.tvPage));
    }

    @Test
    public void aTapOpensTheDocument() {
        row(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(second.getAbsolutePath(), opened.getStringExtra("folder"));
    }

    @Test
    public void deleteAsksThenRemovesTheFolder() {
        row(0).findViewById(R.id.imgDelete).performClick();
        confirm();
        assertFalse(first.exists());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Doc2", text(row(0), R.id.tvName));
    }

    @Test
    public void selectedDocumentsAreDeletedTogether() throws Exception {
        // A long click starts selection mode with row 0; a plain click while it is active adds row
        // 1 instead of opening it.
        row(0).performLongClick();
        row(1).performClick();
        // actionMode is a private field of DocsAdapter, so reflection reaches it.
        Field mode = DocsAdapter.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        ActionMode actionMode = (ActionMode) mode.get(list.getAdapter());
        // The mode title is the number of selected documents.
        assertEquals("2", actionMode.getTitle().toString());
        actionMode.getMenu().performIdentifierAction(R.id.menuDelete, 0);
        confirm();
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheDocumentsPagesAndAsksForTheAdLater() {
        row(0).findViewById(R.id.imgShare).performClick();
        // The started activity is a chooser; the share intent itself rides in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One stream per page of Doc1, which has two.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The share only sets the flag; the ad is left for the next resume.
        assertTrue(activity.showInterstitialOnResume);
    }

    @Test
    public void grantingStorageReloadsTheList() throws Exception {
        jpeg(new File(storage(), "Doc3/A1.jpg"), 20, 30, 0xFF000000);
        // 212 is the storage request code and 0 is PERMISSION_GRANTED; this result makes the list
        // reload, which picks up Doc3.
        activity.onRequestPermissionsResult(212, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals("Doc3", text(row(2), R.id.tvName));
    }

    @Test
    public void theSearchNarrowsTheDocumentsByName() throws Exception {
        // After renaming Doc1 to Bills, Doc2 is the only folder whose name contains "do" when case
        // is ignored.
        assertTrue(first.renameTo(new File(storage(), "Bills")));
        jpeg(new File(storage(), "Trip/A1.jpg"), 20, 30, 0xFF000000);
        activity.onRequestPermissionsResult(212, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search_docs).getActionView();
        // A selection made before searching must be dropped once the list is filtered.
        row(0).performLongClick();
        search.setQuery("do", false);
        // Filtering finishes later, so the count is polled; two items mean Doc2 plus the extra
        // item.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Doc2", text(row(0), R.id.tvName));
        assertEquals(0, ((DocsAdapter) list.getAdapter()).getSelectedCount());
        search.setQuery("", false);
        // An empty query brings back Bills, Doc2 and Trip, plus the extra item.
        await(() -> list.getAdapter().getItemCount() == 4);
    }
}
