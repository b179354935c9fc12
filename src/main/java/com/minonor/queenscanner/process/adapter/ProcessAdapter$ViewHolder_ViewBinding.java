/*
 * Binds the holder's tvTitle field to the TextView found under R.id.tvTitle in the row view,
 * failing if it is absent; unbinding does nothing.
 */
package com.minonor.queenscanner.process.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.scanezy.R;

public class ProcessAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ProcessAdapter$ViewHolder_ViewBinding(ProcessAdapter.ViewHolder target, View source) {
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
