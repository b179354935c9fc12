package com.braromex.hungdh.camscanner;

import static com.project.scanezy.TestFiles.await;
import static com.project.scanezy.TestFiles.storage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixletra.util.PdfTools;
import com.project.scanezy.R;
import com.project.scanezy.TestPdfs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OcrResultActivityTest {
    @Test
    public void aPdfsTextIsExtractedIntoTheResultScreen() throws Exception {
        File pdf = TestPdfs.pdf(new File(storage(), "notes.pdf"), "First page", "Second page");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PdfTools.extractText(host, pdf.getPath(), null);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent result = shadowOf(host).getNextStartedActivity();
        assertEquals("PdfRender", result.getStringExtra("from"));
        assertEquals("First page\nSecond page", result.getStringExtra("text").trim());

        OcrResultActivity screen = Robolectric.buildActivity(OcrResultActivity.class, result).setup().get();
        assertEquals("First page\nSecond page", ((TextView) screen.findViewById(R.id.ocr_text)).getText().toString().trim());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.image_container).getVisibility());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        OcrResultActivity screen = Robolectric.buildActivity(OcrResultActivity.class,
                new Intent().putExtra("text", "Recognised words")).setup().get();
        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Recognised words", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Recognised words", share.getStringExtra(Intent.EXTRA_TEXT));
        screen.findViewById(R.id.constraint).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expand_indicator).getVisibility());
        screen.findViewById(R.id.constraint).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_container).getVisibility());
    }
}
