/*
 * Lists a fixed set of languages and applies the one the user taps at once through LocaleHelper:
 * it relabels the title and the continue button and logs an analytics event. The code in effect
 * when the screen opened is kept in selectedLanguageCode and restored on back or up if the stored
 * language has changed since. The continue button starts DocsActivity in a fresh task instead.
 * initData uses rcView, so it needs initViews to have bound the views first, and applyLanguage
 * needs the analytics instance created in initData.
 */
package com.braromex.hungdh.camscanner;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.localization.core.helper.LocaleHelper;
import com.ixletra.base.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.project.scanezy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    @BindView(R.id.rcView) RecyclerView rcView;
    @BindView(R.id.goToHome) Button goToHome;
    List<LanguageItem> languages = new ArrayList<>();
    /**
     * Set once in initData and never changed by tapping a language, so it is the value that back
     * navigation restores.
     */
    private String selectedLanguageCode;
    private RecyclerView.Adapter adapter;

    private FirebaseAnalytics mFirebaseAnalytics;

    private void applyLanguage(String code) {

        // The title and button text are read from the resources of the context returned here, not
        // from the activity's own resources.
        Context wrappedContext = LocaleHelper.setLocale(this, code);
        Resources resources = wrappedContext.getResources();
        setTitle(resources.getString(R.string.choose_language));
        goToHome.setText(resources.getString(R.string.continue_btn));


        Bundle bundle = new Bundle();
        bundle.putString("language_chosen", code);
        // Logged on every tap, even when the same language is chosen again.
        mFirebaseAnalytics.logEvent("app_language_chosen", bundle);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initData() {
        // Each entry holds the code that is matched and applied, a label read from the current
        // resources, and a fixed English name; the order here is the list order.
        languages.add(new LanguageItem("en", getResources().getString(R.string.english), "English"));
        languages.add(new LanguageItem("hi", getResources().getString(R.string.hindi), "Hindi"));
        languages.add(new LanguageItem("ta", getResources().getString(R.string.tamil), "Tamil"));
        languages.add(new LanguageItem("te", getResources().getString(R.string.telugu), "Telugu"));
        languages.add(new LanguageItem("kn", getResources().getString(R.string.kannada), "Kannada"));
        languages.add(new LanguageItem("ml", getResources().getString(R.string.malayalam), "Malayalam"));
        languages.add(new LanguageItem("mr", getResources().getString(R.string.marathi), "Marathi"));
        languages.add(new LanguageItem("fa", getResources().getString(R.string.farsi), "Persian"));
        languages.add(new LanguageItem("ar", getResources().getString(R.string.arabic), "Arabic"));
        languages.add(new LanguageItem("es", getResources().getString(R.string.spanish), "Spanish"));
        languages.add(new LanguageItem("pt", getResources().getString(R.string.portuguese), "Portuguese"));
        languages.add(new LanguageItem("de", getResources().getString(R.string.german), "German"));
        selectedLanguageCode = LocaleHelper.getLanguage(this);
        // If the stored code is not in the list, the position stays 0 and the list starts at
        // English.
        int selectedPosition = 0;
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getCode().equals(selectedLanguageCode)) {
                selectedPosition = i;
            }
        }
        // This only scrolls the list; any highlight of the current language is left to
        // LanguageAdapter.
        rcView.scrollToPosition(selectedPosition);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // records the device language as a user property
        mFirebaseAnalytics.setUserProperty("system_language", Locale.getDefault().getLanguage());
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.choose_language));

        rcView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LanguageAdapter(this, languages);
        ((LanguageAdapter) adapter).setListener(new LanguageAdapter.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(LanguageItem item) {
                applyLanguage(item.getCode());
            }
        });
        rcView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is already finishing at this point; this only puts the stored locale back
        // when the user changed it and then left without pressing continue.
        if (!selectedLanguageCode.equals(LocaleHelper.getLanguage(this))) {
            LocaleHelper.setLocale(this, selectedLanguageCode);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it restores the language as well.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.goToHome)
    public void setGoToHome() {

        Intent intent = new Intent(this, DocsActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing task, and DocsActivity becomes
        // its new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing activity.
     */
    public class LanguageItem {
        public String code, name, englishName;

        public LanguageItem(String code, String name, String englishName) {
            this.code = code;
            this.name = name;
            this.englishName = englishName;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getEnglishName() {
            return englishName;
        }
    }
}
