package com.todobom.queenscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.scanezy.R;

/**
 * The views of activity_ocr_result, found once by id.
 */
public final class ActivityOcrResultBinding {
    private final View rootView;
    public final LinearLayout constraint;
    public final LinearLayout contentLayout;
    public final View copy;
    public final View share;
    public final TextView ocrText;
    public final ImageView image;
    public final FrameLayout imageContainer;
    public final ImageView collapseIndicator;
    public final ImageView expandIndicator;

    private ActivityOcrResultBinding(View rootView) {
        this.rootView = rootView;
        constraint = rootView.findViewById(R.id.constraint);
        contentLayout = rootView.findViewById(R.id.content_layout);
        copy = rootView.findViewById(R.id.copy);
        share = rootView.findViewById(R.id.share);
        ocrText = rootView.findViewById(R.id.ocr_text);
        image = rootView.findViewById(R.id.image);
        imageContainer = rootView.findViewById(R.id.image_container);
        collapseIndicator = rootView.findViewById(R.id.collapse_indicator);
        expandIndicator = rootView.findViewById(R.id.expand_indicator);
    }

    public static ActivityOcrResultBinding inflate(LayoutInflater inflater) {
        return new ActivityOcrResultBinding(inflater.inflate(R.layout.activity_ocr_result, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
