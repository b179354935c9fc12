/*
 * Binds the activity's imgView and viewRoot fields to the views under R.id.imgView and
 * R.id.view_root in the source view, failing if either is absent or of another type; unbinding
 * does nothing.
 */
package com.minonor.queenscanner.process.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.scanezy.R;

public class CombineBitMapActivity_ViewBinding implements Unbinder {
  public CombineBitMapActivity_ViewBinding(CombineBitMapActivity target, View source) {
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.view_root, "field 'viewRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
