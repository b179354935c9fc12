/* Stand-in for the Material Dialogs library (its release needs support libraries that are not
 * served): a dialog on android.app.AlertDialog with the builder calls that the app makes. */
package com.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

public class f_2 extends AlertDialog {
    private final View customView;

    protected f_2(d_2 builder) {
        super(builder.context);
        customView = builder.customView;
        setTitle(builder.title);
        if (builder.content != null) setMessage(builder.content);
        if (builder.icon != null) setIcon(builder.icon);
        if (customView != null) setView(customView);
        setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (d, which) -> {
                if (builder.inputCallback != null) {
                    String text = ((EditText) customView).getText().toString();
                    builder.inputCallback.a(this, text);
                }
                if (builder.onPositive != null) builder.onPositive.a(this, b_2.POSITIVE);
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, which) -> {
                if (builder.onNegative != null) builder.onNegative.a(this, b_2.NEGATIVE);
            });
        }
        create();
        if (builder.backgroundColor != null) getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        TextView title = findViewById(getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null && builder.titleColorRes != 0) title.setTextColor(getContext().getColor(builder.titleColorRes));
        if (builder.positiveColor != null) getButton(BUTTON_POSITIVE).setTextColor(builder.positiveColor);
    }

    /** The button of that action, once the dialog is created. */
    public View e(b_2 which) {
        return getButton(which == b_2.POSITIVE ? BUTTON_POSITIVE : which == b_2.NEGATIVE ? BUTTON_NEGATIVE : BUTTON_NEUTRAL);
    }

    /** The custom view given to the builder. */
    public View h() {
        return customView;
    }

    /** A button's callback. */
    public interface m {
        void a(f_2 dialog, b_2 which);
    }

    /** The text typed into an input dialog, as typed. */
    public interface g_2 {
        void a(f_2 dialog, CharSequence input);
    }

    public static class d_2 {
        final Context context;
        CharSequence title, content, positiveText, negativeText;
        View customView;
        Drawable icon;
        Integer backgroundColor, positiveColor;
        int titleColorRes;
        boolean cancelable = true;
        m onPositive, onNegative;
        g_2 inputCallback;

        public d_2(Context context) {
            this.context = context;
        }

        public d_2 w(int titleRes) {
            return x(context.getText(titleRes));
        }

        public d_2 x(CharSequence title) {
            this.title = title;
            return this;
        }

        public d_2 e(int contentRes) {
            return g(context.getText(contentRes));
        }

        public d_2 g(CharSequence content) {
            this.content = content;
            return this;
        }

        /** A layout as the dialog's body; it is always scrollable here. */
        public d_2 h(int layoutRes, boolean wrapInScrollView) {
            customView = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public d_2 a(int color) {
            backgroundColor = color;
            return this;
        }

        public d_2 z(int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        public d_2 t(CharSequence text) {
            positiveText = text;
            return this;
        }

        public d_2 r(int color) {
            positiveColor = color;
            return this;
        }

        public d_2 o(CharSequence text) {
            negativeText = text;
            return this;
        }

        public d_2 k(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /** Limits the icon to 48dp. */
        public d_2 n() {
            if (icon != null) {
                int size = (int) (48 * context.getResources().getDisplayMetrics().density);
                LayerDrawable limited = new LayerDrawable(new Drawable[]{icon});
                limited.setLayerSize(0, size, size);
                icon = limited;
            }
            return this;
        }

        public d_2 q(m callback) {
            onPositive = callback;
            return this;
        }

        public d_2 p(m callback) {
            onNegative = callback;
            return this;
        }

        public d_2 c(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A progress dialog; only the indeterminate kind is drawn. */
        public d_2 u(boolean indeterminate, int max) {
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(indeterminate);
            bar.setMax(max);
            customView = bar;
            return this;
        }

        /** An input dialog; OK answers through the callback. */
        public d_2 l(CharSequence hint, CharSequence prefill, g_2 callback) {
            EditText input = new EditText(context);
            input.setHint(hint);
            input.setText(prefill);
            customView = input;
            inputCallback = callback;
            if (positiveText == null) positiveText = context.getText(android.R.string.ok);
            return this;
        }

        public f_2 b() {
            return new f_2(this);
        }

        public f_2 v() {
            f_2 dialog = b();
            dialog.show();
            return dialog;
        }
    }
}
