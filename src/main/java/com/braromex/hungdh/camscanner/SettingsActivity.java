/*
 * Settings screen that binds three switches to keys in the default SharedPreferences. "nightMode"
 * is the same key PdfRenderActivity reads when opening a PDF; the other keys are
 * "default_scanezy_filter" and "show_all_pdf". Each click writes the switch's new checked state at
 * once with apply(), and onCreate sets each switch from the stored value or its default.
 */
package com.braromex.hungdh.camscanner;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.project.scanezy.R;
import com.todobom.queenscanner.databinding.ActivitySettingsBinding;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    SharedPreferences preferences;
    private ActivitySettingsBinding binding;

    /**
     * Every handled view is a CompoundButton, and its checked state has already toggled by the
     * time this click callback runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nightMode:
                boolean nightMode = ((CompoundButton) v).isChecked();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("nightMode", nightMode);
                editor.apply();
                break;
            case R.id.filter:
                boolean filter = ((CompoundButton) v).isChecked();
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                preferencesEditor.putBoolean("default_scanezy_filter", filter);
                preferencesEditor.apply();
                break;
            case R.id.showAllPdf:
                boolean showAll = ((CompoundButton) v).isChecked();
                SharedPreferences.Editor prefEditor = preferences.edit();
                prefEditor.putBoolean("show_all_pdf", showAll);
                prefEditor.apply();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.settings));

        binding.showAllPdf.setOnClickListener(this);
        binding.nightMode.setOnClickListener(this);
        binding.filter.setOnClickListener(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        binding.nightMode.setChecked(preferences.getBoolean("nightMode", false));
        binding.showAllPdf.setChecked(preferences.getBoolean("show_all_pdf", false));
        // The filter switch defaults to on, while the other two switches default to off.
        binding.filter.setChecked(preferences.getBoolean("default_scanezy_filter", true));

        // If OS is above Android 11, hide the show all pdf option
        if(Build.VERSION.SDK_INT > 30) {
            // Hiding the switch leaves any stored "show_all_pdf" value unchanged.
            binding.showAllPdf.setVisibility(View.GONE);
        }
    }

    /**
     * The up button just finishes, because every change has already been saved on click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
