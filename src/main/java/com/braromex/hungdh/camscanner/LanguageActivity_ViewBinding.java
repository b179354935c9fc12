package com.braromex.hungdh.camscanner;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.project.scanezy.R;

/**
 * Binds rcView and goToHome by id and routes goToHome clicks to setGoToHome.
 */
public class LanguageActivity_ViewBinding implements Unbinder {
    private View goToHomeView;

    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        target. rcView = c_2.d(source, R.id.rcView, "field 'rcView'", RecyclerView.class);
        View view = c_2.c(source, R.id.goToHome, "field 'goToHome' and method 'setGoToHome'");
        target. goToHome = c_2.a(view, R.id.goToHome, "field 'goToHome'", Button.class);
        goToHomeView = view;
        // Every click on goToHome calls setGoToHome on the target.
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.setGoToHome();
            }
        });
    }


}
