/*
 * Finds the process-image screen's views inside a source view and wires them into a
 * ProcessImageActivity. It assigns the imgSave, imgRotate, rcView, imageView and sbFilter fields
 * and attaches debounced click listeners that call onSave, onRotate and back. A missing id makes
 * the lookup throw, with a message naming the field or method involved.
 */
package com.beltevan.queenscanner.process.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.scanezy.R;

public class ProcessImageActivity_ViewBinding implements Unbinder {
    private View imgSaveView;
    private View imgRotateView;
    private View backView;

    public ProcessImageActivity_ViewBinding(final ProcessImageActivity target, View source) {

        // One lookup serves as both the imgSave field and the onSave click target, so the view is
        // cast once and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.imgSave, "field 'imgSave' and method 'onSave'");
        target.imgSave = Utils.castView(view, R.id.imgSave, "field 'imgSave'", ImageView.class);
        imgSaveView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click has
        // finished being handled, so a quick double tap calls onSave once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSave();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgRotate, "field 'imgRotate' and method 'onRotate'");
        target.imgRotate = Utils.castView(view, R.id.imgRotate, "field 'imgRotate'", ImageView.class);
        imgRotateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRotate();
            }
        });

        target.rcView = Utils.findRequiredViewAsType(source, R.id.rcView, "field 'rcView'", RecyclerView.class);
        target.imageView = Utils.findRequiredViewAsType(source,R.id.imgView2, "field 'imageView'", ImageView.class);
        target.sbFilter = Utils.findRequiredViewAsType(source, R.id.sbFilter, "field 'sbFilter'", SeekBar.class);

        // imgBack is only a click target, so no activity field is assigned for it.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
    }

}
