/*
 * Binds the language screen's list and continue button, and sends button clicks to setGoToHome
 * through a debouncing listener; unbind removes that listener and drops the held view.
 */
package com.braromex.hungdh.camscanner;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.scanezy.R;

public class LanguageActivity_ViewBinding implements Unbinder {
    private View goToHomeView;

    public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
        target. rcView = Utils.findRequiredViewAsType(source, R.id.rcView, "field 'rcView'", RecyclerView.class);
        // The button is looked up once, then both cast for the field and used for the click
        // listener; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.goToHome, "field 'goToHome' and method 'setGoToHome'");
        target. goToHome = Utils.castView(view, R.id.goToHome, "field 'goToHome'", Button.class);
        goToHomeView = view;
        // DebouncingOnClickListener ignores a click that comes straight after another, so a double
        // tap does not start DocsActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setGoToHome();
            }
        });
    }

  @Override
  public void unbind() {
    // Only the listener and this object's reference are cleared; the activity's fields still point
    // at the views.
    goToHomeView.setOnClickListener(null);
    goToHomeView = null;
  }
}
