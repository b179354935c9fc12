/*
 * Looks up each view of a document list row by resource id and assigns it to the matching
 * ViewHolder field. Every lookup goes through findOptionalViewAsType, so a view missing from the
 * inflated layout leaves its field null instead of failing.
 */
package com.braromex.hungdh.listdoc;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.scanezy.R;

public class DocsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public DocsAdapter$ViewHolder_ViewBinding(DocsAdapter.ViewHolder target, View source) {
    target.imgThumb = Utils.findOptionalViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
    target.tvPage = Utils.findOptionalViewAsType(source, R.id.tvPage, "field 'tvPage'", TextView.class);
    target.tvDate = Utils.findOptionalViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgShare = Utils.findOptionalViewAsType(source, R.id.imgShare, "field 'imgShare'", ImageView.class);
    target.imgDelete = Utils.findOptionalViewAsType(source, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    target.shareAppBtn = Utils.findOptionalViewAsType(source, R.id.share_app_btn, "field 'shareAppBtn'", Button.class);
    target.selected = Utils.findOptionalViewAsType(source, R.id.selected, "field 'selected'", ImageView.class);
  }

  /**
   * Does nothing, so the target keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
