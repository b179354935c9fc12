/*
 * Shows one saved page from the "imagePath" extra with a filter chosen from a horizontal
 * ProcessAdapter list, whose clicks come back through onItemClick. source holds the decoded and
 * possibly rotated page. show rebuilds shown from source whenever the filter, the seek bar or the
 * rotation changes. Saving writes shown, the image on screen, back over the same file and returns
 * RESULT_OK.
 */
package com.beltevan.queenscanner.process.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.core.app.process.listener.ProcessItemListener;
import com.core.app.process.model.ProcessItem;
import com.ixletra.base.BaseActivity;
import com.ixletra.util.PdfMaker;
import com.minonor.queenscanner.process.adapter.ProcessAdapter;
import com.project.scanezy.R;

import org.opencv.core.Core;
import org.opencv.core.Mat;

import java.util.Arrays;

/**
 * Edits a page (the "imagePath" extra): a filter at a strength the seek bar sets, rotation, and
 * save over the file.
 */
public class ProcessImageActivity extends BaseActivity implements ProcessItemListener {
    static {
        // The OpenCV Java bindings must be loaded before any Mat or Core.addWeighted is used.
        System.loadLibrary("opencv_java3");
    }

    /**
     * show compares the chosen filter with ENHANCE by reference, so the list is given these same
     * instances.
     */
    private static final ProcessItem ORIGINAL = new ProcessItem("Original");
    private static final ProcessItem ENHANCE = new ProcessItem("Enhance");

    ImageView imgSave;
    ImageView imgRotate;
    RecyclerView rcView;
    ImageView imageView;
    SeekBar sbFilter;

    private String imagePath;
    private Bitmap source;
    private Bitmap shown;
    private ProcessItem filter = ORIGINAL;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_process_image;
    }

    @Override
    protected void initViews() {
        getSupportActionBar().hide();
        rcView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ProcessAdapter adapter = new ProcessAdapter(this, this);
        adapter.setItems(Arrays.asList(ORIGINAL, ENHANCE), 0);
        rcView.setAdapter(adapter);
        // Full strength to start; it is set before the listener is attached, so it does not call
        // show.
        sbFilter.setProgress(sbFilter.getMax());
        sbFilter.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                show();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void initData() {
        imagePath = getIntent().getStringExtra("imagePath");
        source = BitmapFactory.decodeFile(imagePath);
        show();
    }

    @Override
    public void onItemClick(ProcessItem item) {
        filter = item;
        show();
    }

    /** The enhanced page blended over the original by the seek bar's share. */
    private void show() {
        shown = source;
        if (filter == ENHANCE) {
            // The share of the enhanced image: progress 30 of max 100 gives 0.3 enhanced plus 0.7
            // original.
            double strength = (double) sbFilter.getProgress() / sbFilter.getMax();
            Mat blended = new Mat();
            // addWeighted computes enhanced * strength + original * (1 - strength) + 0 for each
            // pixel.
            Core.addWeighted(PdfMaker.toMat(PdfMaker.enhance(source)), strength, PdfMaker.toMat(source), 1 - strength, 0, blended);
            shown = PdfMaker.toBitmap(blended);
        }
        imageView.setImageBitmap(shown);
    }

    void onRotate() {
        // Rotating source rather than shown means the filter is applied again to the turned page
        // when show runs.
        source = PdfMaker.rotate(source, 90);
        show();
    }

    void onSave() {
        // Quality 100, overwriting the file the page was opened from.
        PdfMaker.saveJpeg(shown, imagePath, 100);
        setResult(RESULT_OK);
        finish();
    }

    void back() {
        finish();
    }
}
