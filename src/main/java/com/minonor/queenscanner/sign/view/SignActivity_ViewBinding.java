/*
 * Binds SignActivity's signView field to the DrawSignView found under R.id.signView in the source
 * view, failing if absent; unbinding does nothing.
 */
package com.minonor.queenscanner.sign.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.scanezy.R;

public class SignActivity_ViewBinding implements Unbinder {
  public SignActivity_ViewBinding(SignActivity target, View source) {
    target.signView = Utils.findRequiredViewAsType(source, R.id.signView, "field 'signView'", DrawSignView.class);
  }

  @Override
  public void unbind() {
  }
}
