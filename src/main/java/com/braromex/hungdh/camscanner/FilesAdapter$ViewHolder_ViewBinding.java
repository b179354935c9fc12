/*
 * Copies six child views of one file-list row, looked up by id, into a FilesAdapter.ViewHolder's
 * package-visible fields, so the adapter can reach the name, date, ripple container and the two
 * icons without further lookups.
 */
package com.braromex.hungdh.camscanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.project.scanezy.R;

public class FilesAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FilesAdapter$ViewHolder_ViewBinding(FilesAdapter.ViewHolder target,
            View source) {
        // findRequiredViewAsType throws if the id is absent from the row layout or the view is not
        // of the given class; the quoted string is the field description used in that error
        // message.
        target.textView = Utils.findRequiredViewAsType(source, R.id.name, "field 'textView'", TextView.class);
        target. tvDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'tvDate'", TextView.class);
        target. linearLayout = Utils.findRequiredViewAsType(source, R.id.parent, "field 'linearLayout'", LinearLayout.class);
        target. mRipple = Utils.findRequiredViewAsType(source, R.id.ripple, "field 'mRipple'", MaterialRippleLayout.class);
        target. selected = Utils.findRequiredViewAsType(source, R.id.selected, "field 'selected'", ImageView.class);
        target. pdf_icon = Utils.findRequiredViewAsType(source, R.id.pdf_icon, "field 'pdf_icon'", ImageView.class);
    }

  /**
   * There is nothing to release: no listeners were set, and the holder's fields are left pointing
   * at their views.
   */
  @Override
  public void unbind() {
  }
}
