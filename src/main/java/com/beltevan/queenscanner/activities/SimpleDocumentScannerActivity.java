/*
 * Builds one ImageCropFragment per Uri in the "image_uris" extra and pages through them in a
 * ViewPager, keeping the same fragments in pages so the buttons can reach them by the pager's
 * current index. Rotate and text reading act on the current page only. Save creates a fresh folder
 * and asks every page to write its cropped JPEG there, with this activity as the listener. It then
 * counts onCropSaved calls until all pages have reported, and opens that folder in
 * DocumentActivity. pages and imageUris are filled in the same order, so one index serves both.
 */
package com.beltevan.queenscanner.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.beltevan.queenscanner.document.DocumentActivity;
import com.braromex.hungdh.camscanner.OcrResultActivity;
import com.braromex.hungdh.fragment.ImageCropFragment;
import com.docscan.core.CropResultListener;
import com.google.mlkit.vision.text.Text;
import com.imaging.app.data.folder.FolderCreator;
import com.project.scanezy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One crop page per picked image ("image_uris"): rotate a page, read its text, or save every
 * page, cropped, as a new document. With no image picked it says so and closes.
 */
public class SimpleDocumentScannerActivity extends AppCompatActivity implements CropResultListener {
    /**
     * The same fragment objects the pager shows; the buttons call into them directly.
     */
    private final List<ImageCropFragment> pages = new ArrayList<>();
    private ArrayList<Uri> imageUris;
    private ViewPager pager;
    private View rotateButton;
    private String folder;
    /**
     * How many pages have reported onCropSaved since the last saveAll.
     */
    private int saved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        imageUris = getIntent().getParcelableArrayListExtra("image_uris");
        if (imageUris.isEmpty()) {
            Toast.makeText(this, R.string.no_image_selected, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        for (Uri uri : imageUris) {
            ImageCropFragment page = new ImageCropFragment();
            Bundle args = new Bundle();
            args.putParcelable("uri", uri);
            page.setArguments(args);
            pages.add(page);
        }
        pager = findViewById(R.id.pager);
        // A limit equal to the page count keeps every page within reach on both sides, so no page
        // is torn down while the user swipes; the limit is held at 1 or more.
        pager.setOffscreenPageLimit(Math.max(1, pages.size()));
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the prebuilt instance rather than a new one, so the pager and pages
                // hold the same objects.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        rotateButton = findViewById(R.id.imgRotate);
        rotateButton.setOnClickListener(v -> {
            // The button stays off until enableRotateButton is called, so taps are ignored while
            // the page reloads.
            rotateButton.setEnabled(false);
            ImageCropFragment page = pages.get(pager.getCurrentItem());
            page.rotateImage();
            page.reloadBitmap();
        });
        findViewById(R.id.ocr).setOnClickListener(v -> pages.get(pager.getCurrentItem()).runDocumentScan());
        findViewById(R.id.imgSave).setOnClickListener(v -> saveAll());
    }

    public void enableRotateButton() {
        rotateButton.setEnabled(true);
    }

    public void openOcrResult(Text text) {
        startActivity(new Intent(this, OcrResultActivity.class)
                .putExtra("text", text.getText())
                .putExtra("image_uri", imageUris.get(pager.getCurrentItem())));
    }

    private void saveAll() {
        folder = new FolderCreator(this, null).createFolder(null,
                "Scan " + new SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.US).format(new Date()));
        // Reset so a second save counts from zero.
        saved = 0;
        long stamp = System.currentTimeMillis();
        for (int i = 0; i < pages.size(); i++) {
            // stamp and i are joined as text, not added: with stamp 5000, page 3 is named
            // "A50003.jpg".
            pages.get(i).saveCroppedImage(folder + "/A" + stamp + i + ".jpg", this, true);
        }
    }

    /**
     * Once every page is written, the new document opens.
     */
    @Override
    public void onCropSaved(String path) {
        // Pre-increment: with three pages, the third report makes saved 3 and opens the document;
        // earlier reports do nothing.
        if (++saved == pages.size()) {
            startActivity(new Intent(this, DocumentActivity.class).putExtra("folder", folder));
            finish();
        }
    }
}
