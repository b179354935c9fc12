/*
 * Binds a language row holder's radio button and two text views by id, failing with the quoted
 * field name when the row layout lacks one.
 */
package com.braromex.hungdh.camscanner;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.scanezy.R;

public class LanguageAdapter$ViewHolder_ViewBinding implements Unbinder {
    public LanguageAdapter$ViewHolder_ViewBinding(LanguageAdapter.ViewHolder holder, View view) {
        // Each lookup also checks the view's type against the class passed.
        holder.radioButton =  Utils.findRequiredViewAsType(view, R.id.radioButton, "field 'radioButton'", RadioButton.class);
        holder.tvName =  Utils.findRequiredViewAsType(view, R.id.tvName, "field 'tvName'", TextView.class);
        holder.tvEnName =  Utils.findRequiredViewAsType(view, R.id.tvEnName, "field 'tvEnName'", TextView.class);
    }

  @Override
  public void unbind() {
  }
}
