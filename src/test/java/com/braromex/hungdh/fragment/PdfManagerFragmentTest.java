/*
 * Exercises the PDF tab of DocsActivity. setUp writes alpha.pdf at the storage root, a two-page
 * beta.pdf inside old, and a text file that must be ignored. It then launches the activity and
 * polls until the background scan lists two rows. names reads the labels of the laid-out rows,
 * select long-clicks rows and pulls the adapter's private action mode, and latest returns the
 * newest dialog. The tests cover scanning, opening, sorting, searching, building a PDF from
 * images, merging, deleting and the whole-storage scan.
 */
package com.braromex.hungdh.fragment;

import static com.project.scanezy.TestFiles.await;
import static com.project.scanezy.TestFiles.jpeg;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braromex.hungdh.camscanner.FilesAdapter;
import com.braromex.hungdh.camscanner.PdfRenderActivity;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.project.scanezy.R;
import com.project.scanezy.TestFiles;
import com.project.scanezy.TestPdfs;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfManagerFragmentTest {
    private DocsActivity activity;
    private PdfManagerFragment fragment;
    private File alpha;
    private File beta;

    @Before
    public void setUp() throws Exception {
        alpha = TestPdfs.pdf(new File(storage(), "alpha.pdf"), "alpha");
        beta = TestPdfs.pdf(new File(storage(), "old/beta.pdf"), "beta one", "beta two");
        new File(storage(), "notes.txt").createNewFile();
        // alpha gets the later time, 2,000,000,000,000 ms against 1,000,000,000,000 ms, so newest
        // first puts alpha above beta and oldest first puts beta above alpha.
        alpha.setLastModified(2_000_000_000_000L);
        beta.setLastModified(1_000_000_000_000L);
        // firstResume is static and outlives any one activity, so it is set to true here before
        // each launch.
        PdfManagerFragment.firstResume = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(DocsActivity.class).setup().get();
        fragment = pdfTab(activity);
        // The scan runs off the main thread, so the row count is polled.
        await(() -> names().size() == 2);
    }

    private static PdfManagerFragment pdfTab(DocsActivity activity) {
        // Matches by type, not by position; returns null when no PdfManagerFragment is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PdfManagerFragment) return (PdfManagerFragment) f;
        }
        return null;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // An unset adapter or a hidden list counts as no rows, which lets await compare sizes
        // while the scan is still running or the empty view is showing.
        if (fragment.recyclerView.getAdapter() == null || fragment.recyclerView.getVisibility() != View.VISIBLE) return names;
        TestFiles.layOut(fragment.recyclerView, 3000);
        for (int i = 0; i < fragment.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(((TextView) fragment.recyclerView.getLayoutManager().findViewByPosition(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Checking a radio button in the sort dialog reorders the list at once, with no confirm press,
     * as eachSortOrder relies on.
     */
    private void sortBy(int id) {
        ((RadioGroup) fragment.sortDialog.findViewById(R.id.radioGroup)).check(id);
    }

    private ActionMode select(int... positions) throws Exception {
        // Called only to lay the rows out so findViewByPosition can find them.
        names();
        for (int position : positions) fragment.recyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.parent).performLongClick();
        Field mode = FilesAdapter.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        return (ActionMode) mode.get(fragment.adapter);
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theScanFindsNestedPdfsOnly() {
        assertEquals(Arrays.asList("alpha.pdf", "beta.pdf"), names());
        // With the stored path list removed, a reload shows the empty view, so reloadPdfList works
        // from the paths kept in preferences.
        fragment.prefs.edit().remove("pdfFilePaths").commit();
        fragment.reloadPdfList();
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    @Test
    public void aTapOpensThePdf() {
        names();
        // Under the default name order, row 1 is beta.pdf.
        fragment.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.parent).performClick();
        ShadowLooper.idleMainLooper();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfRenderActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(beta.getPath(), new File(viewer.getStringExtra("path")).getPath());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void eachSortOrder() {
        sortBy(R.id.name_z_a);
        assertEquals(Arrays.asList("beta.pdf", "alpha.pdf"), names());
        // The chosen order must survive a reload of the list.
        fragment.reloadPdfList();
        assertEquals(Arrays.asList("beta.pdf", "alpha.pdf"), names());
        sortBy(R.id.date_asc);
        assertEquals(Arrays.asList("beta.pdf", "alpha.pdf"), names());
        sortBy(R.id.date_desc);
        assertEquals(Arrays.asList("alpha.pdf", "beta.pdf"), names());
        sortBy(R.id.name_a_z);
        assertEquals(Arrays.asList("alpha.pdf", "beta.pdf"), names());
    }

    @Test
    public void theSearchFiltersByName() {
        // An upper-case query still matches beta.pdf, so the filter ignores case.
        fragment.adapter.getFilter().filter("BET");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("beta.pdf"), names());
    }

    @Test
    public void aSearchDropsTheSelectionItsPositionsNoLongerMatch() throws Exception {
        select(0);
        fragment.adapter.getFilter().filter("bet");
        // alpha at position 0 was selected; once only beta remains, that position means something
        // else, so the count must be zero.
        assertEquals(0, fragment.adapter.getSelectedCount());
    }

    @Test
    public void sortAndSearchWaitForTheFirstList() {
        // With the stored paths gone, a fresh activity opened on page 1, the PDF tab, has no list
        // yet; a search and a sort issued then must leave the empty view showing.
        fragment.prefs.edit().remove("pdfFilePaths").commit();
        DocsActivity fresh = Robolectric.buildActivity(DocsActivity.class).setup().get();
        ((ViewPager) fresh.findViewById(R.id.pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = fresh.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.actions_abs_editable_filter).getActionView()).setQuery("a", false);
        PdfManagerFragment empty = pdfTab(fresh);
        empty.onOptionsItemSelected(new RoboMenuItem(R.id.sort));
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
    }

    @Test
    public void aPdfFromTwoImagesHasTwoPagesOfTheChosenSize() throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        // The source images sit outside storage: one portrait at 300 by 400 and one landscape at
        // 400 by 300.
        picked.add(Uri.parse(jpeg(new File(storage().getParentFile(), "DCIM/a.jpg"), 300, 400, 0xFF336699).getPath()));
        picked.add(Uri.parse(jpeg(new File(storage().getParentFile(), "DCIM/b.jpg"), 400, 300, 0xFF996633).getPath()));
        // Request code 1 and the image_uris extra play the part of the picker's result.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", picked));
        ShadowLooper.idleMainLooper();
        // Picking images opens the naming dialog; its page size spinner is set to position 5,
        // which the checks below expect to be A5.
        AlertDialog options = latest();
        ((Spinner) options.findViewById(R.id.page_size_spinner)).setSelection(5);
        EditText name = options.findViewById(R.id.input_name_pdf);
        name.setText("   ");
        // A blank name is refused, and the same dialog stays the latest.
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(options, latest());
        name.setText("alpha");
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // alpha.pdf already exists, so this name sets an error on the field.
        assertEquals("File already exists", String.valueOf(name.getError()));
        name.setText("two");
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Success shows a new dialog whose message is the created file name.
        await(() -> latest() != options && "two.pdf".equals(String.valueOf(shadowOf(latest()).getMessage())));
        try (PDDocument pdf = PDDocument.load(new File(storage(), "two.pdf"))) {
            assertEquals(2, pdf.getNumberOfPages());
            // The second page must measure A5's width and height even though the two sources
            // differ in shape, so pages follow the chosen size rather than their image.
            assertEquals(PDRectangle.A5.getWidth(), pdf.getPage(1).getMediaBox().getWidth(), 0.01);
            assertEquals(PDRectangle.A5.getHeight(), pdf.getPage(1).getMediaBox().getHeight(), 0.01);
        }
        // The positive button of the result dialog opens the new PDF in the viewer.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfRenderActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(storage(), "two.pdf").getPath(), new File(viewer.getStringExtra("path")).getPath());
    }

    @Test
    public void anUnreadableImageIsNotReportedAsAPdf() throws Exception {
        File broken = new File(storage().getParentFile(), "DCIM/broken.jpg");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not an image".getBytes());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.parse(broken.getPath()));
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", picked));
        ShadowLooper.idleMainLooper();
        AlertDialog options = latest();
        ((EditText) options.findViewById(R.id.input_name_pdf)).setText("broken");
        options.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog progress = latest();
        // The progress dialog closes with no result dialog after it and no file written.
        await(() -> !progress.isShowing());
        assertEquals(progress, latest());
        assertFalse(new File(storage(), "broken.pdf").exists());
    }

    @Test
    public void aMergeKeepsThePagesInListOrder() throws Exception {
        select(0, 1).getMenu().performIdentifierAction(R.id.menuMerge, 0);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = latest();
        ((EditText) dialog.findViewById(R.id.input_name_pdf)).setText("both");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> names().contains("both.pdf"));
        // The merged text runs alpha and then both beta pages, the order of positions 0 and 1.
        assertEquals("alpha\nbeta one\nbeta two", TestPdfs.text(new File(storage(), "both.pdf"), null));
    }

    @Test
    public void deleteAsksThenRescans() throws Exception {
        select(1).getMenu().performIdentifierAction(R.id.menuDelete, 0);
        ShadowLooper.idleMainLooper();
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(beta.exists());
        // The file is gone from disk at once; the list catches up after a rescan.
        await(() -> names().equals(Arrays.asList("alpha.pdf")));
    }

    @Test
    public void showAllPdfScansTheWholeStorage() throws Exception {
        // Download is a sibling of storage(), outside the default scan, so gamma appears only
        // after show_all_pdf widens the scan to the whole storage.
        TestPdfs.pdf(new File(storage().getParentFile(), "Download/gamma.pdf"), "gamma");
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.show_all_pdf));
        await(() -> names().contains("gamma.pdf"));
        assertEquals(3, names().size());
    }
}
