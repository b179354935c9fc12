package com.todobom.queenscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.project.scanezy.R;

/**
 * The views of activity_settings, found once by id.
 */
public final class ActivitySettingsBinding {
    private final View rootView;
    public final CompoundButton nightMode;
    public final CompoundButton filter;
    public final CompoundButton showAllPdf;

    private ActivitySettingsBinding(View rootView) {
        this.rootView = rootView;
        nightMode = rootView.findViewById(R.id.nightMode);
        filter = rootView.findViewById(R.id.filter);
        showAllPdf = rootView.findViewById(R.id.showAllPdf);
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        return new ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
