/*
 * Abstract base for activities that routes the base context and any override configuration through
 * LocaleHelper, so resources follow the chosen locale. onCreate then sets the subclass layout,
 * binds views with ButterKnife, and calls initViews before initData.
 */
package com.ixletra.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.localization.core.helper.LocaleHelper;

import butterknife.ButterKnife;

/**
 * 父activity
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected abstract void initData();


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        LocaleHelper.applyConfiguration(getBaseContext(), overrideConfiguration);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Binding must follow setContentView so the bound fields can find their views, and
        // initViews and initData can rely on those fields.
        ButterKnife.bind(this);

        initViews();
        initData();

    }


}
