package com.braromex.hungdh.camscanner;

import static com.project.scanezy.TestFiles.await;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.beltevan.queenscanner.document.DocumentActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.ixletra.util.PdfMaker;
import com.minonor.queenscanner.document.DocumentFile;
import com.project.scanezy.R;
import com.project.scanezy.TestPdfs;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PdfRenderActivityTest {
    private File pdf;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pdf = TestPdfs.pdf(new File(storage(), "report.pdf"), "one", "two");
    }

    /** Opens the PDF as the PDFs tab does. */
    private PdfRenderActivity open() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PdfMaker.openPdf(pdf.getPath(), list);
        return Robolectric.buildActivity(PdfRenderActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void openShowsEveryPage() {
        PdfRenderActivity viewer = open();
        assertEquals("report.pdf", viewer.getTitle().toString());
        assertEquals(2, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.nightMode));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(viewer).getBoolean("nightMode", false));
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(viewer.getIntent().getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aProtectedPdfAsksForItsPassword() {
        PdfRenderActivity viewer = open();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.pdf_password));
        ShadowLooper.idleMainLooper();
        AlertDialog set = latest();
        ((EditText) set.findViewById(R.id.new_password)).setText("secret");
        ((EditText) set.findViewById(R.id.confirm_password)).setText("other");
        set.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Passwords do not match", String.valueOf(((EditText) set.findViewById(R.id.confirm_password)).getError()));
        ((EditText) set.findViewById(R.id.confirm_password)).setText("secret");
        set.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        PdfRenderActivity again = open();
        AlertDialog ask = latest();
        ((EditText) ask.findViewById(R.id.edit_text)).setText("secret");
        press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, ((PDFView) again.findViewById(R.id.pdfView)).getPageCount());
        again.onOptionsItemSelected(new RoboMenuItem(R.id.print));
        assertEquals("Error: Password protected files can not be printed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesBecomeImagesOfANewDocument() throws Exception {
        PdfRenderActivity viewer = open();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.pdf_to_image));
        await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent document = shadowOf(viewer).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), document.getComponent().getClassName());
        assertTrue(document.getBooleanExtra("clearBackStack", false));
        assertEquals(2, new DocumentFile().getDocuments(document.getStringExtra("folder")).size());
        assertEquals(new File(storage(), "report").getPath(), new File(document.getStringExtra("folder")).getPath());
    }

    @Test
    public void aPdfThatCannotBeReadOpensNoEarlierResult() throws Exception {
        PdfRenderActivity viewer = open();
        for (int job : new int[]{R.id.pdf_to_image, R.id.extract_text}) {
            viewer.onOptionsItemSelected(new RoboMenuItem(job));
            await(() -> shadowOf(viewer).getNextStartedActivity() != null);
        }
        new FileOutputStream(pdf).close();
        for (int job : new int[]{R.id.pdf_to_image, R.id.extract_text}) {
            viewer.onOptionsItemSelected(new RoboMenuItem(job));
            AlertDialog progress = latest();
            await(() -> !progress.isShowing());
            assertNull(shadowOf(viewer).getNextStartedActivity());
        }
    }

    @Test
    public void embeddedImagesAreExtracted() throws Exception {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            PDFormXObject form = new PDFormXObject(document);
            form.setBBox(new PDRectangle(100, 100));
            form.setResources(new PDResources());
            try (PDPageContentStream content = new PDPageContentStream(document, form, form.getStream().createOutputStream())) {
                content.drawImage(LosslessFactory.createFromImage(document, image(20, 10)), 0, 0);
            }
            try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                content.drawImage(LosslessFactory.createFromImage(document, image(40, 30)), 50, 50);
                content.drawImage(LosslessFactory.createFromImage(document, image(64, 48)), 150, 50);
                content.drawForm(form);
            }
            document.save(pdf);
        }
        PdfRenderActivity viewer = open();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.extract_images));
        await(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        String folder = shadowOf(viewer).getNextStartedActivity().getStringExtra("folder");
        assertEquals(3, new DocumentFile().getDocuments(folder).size());
    }

    private static Bitmap image(int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF00AA00);
        return image;
    }

    @Test
    public void renameMovesTheFileAndTheTitle() {
        PdfRenderActivity viewer = open();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.rename_file));
        AlertDialog dialog = latest();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("The name is blank", ShadowToast.getTextOfLatestToast());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.rename_file));
        dialog = latest();
        ((EditText) ((MaterialDialog) dialog).getCustomView()).setText("renamed");
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(pdf.exists());
        assertTrue(new File(storage(), "renamed.pdf").exists());
        assertEquals("renamed", viewer.getTitle().toString());
    }

    @Test
    public void deleteAsksThenCloses() {
        PdfRenderActivity viewer = open();
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.delete_file));
        press(latest(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(pdf.exists());
        assertTrue(viewer.isFinishing());
    }
}
