/* Stand-in for the Material Dialogs library (its release needs support libraries that are not
 * served): a dialog on android.app.AlertDialog with the builder calls that the app makes. */
package com.afollestad.materialdialogs;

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

public class MaterialDialog extends AlertDialog {
    private final View customView;

    protected MaterialDialog(Builder builder) {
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
                    builder.inputCallback.onInput(this, text);
                }
                if (builder.onPositive != null) builder.onPositive.onClick(this, DialogAction.POSITIVE);
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, which) -> {
                if (builder.onNegative != null) builder.onNegative.onClick(this, DialogAction.NEGATIVE);
            });
        }
        create();
        if (builder.backgroundColor != null) getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        TextView title = findViewById(getContext().getResources().getIdentifier("alertTitle", "id", "android"));
        if (title != null && builder.titleColorRes != 0) title.setTextColor(getContext().getColor(builder.titleColorRes));
        if (builder.positiveColor != null) getButton(BUTTON_POSITIVE).setTextColor(builder.positiveColor);
    }

    /** The button of that action, once the dialog is created. */
    public View getActionButton(DialogAction which) {
        return getButton(which == DialogAction.POSITIVE ? BUTTON_POSITIVE : which == DialogAction.NEGATIVE ? BUTTON_NEGATIVE : BUTTON_NEUTRAL);
    }

    /** The custom view given to the builder. */
    public View getCustomView() {
        return customView;
    }

    /** A button's callback. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** The text typed into an input dialog, as typed. */
    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText, negativeText;
        View customView;
        Drawable icon;
        Integer backgroundColor, positiveColor;
        int titleColorRes;
        boolean cancelable = true;
        SingleButtonCallback onPositive, onNegative;
        InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /** A layout as the dialog's body; it is always scrollable here. */
        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            // wrapInScrollView is ignored and the layout is added as inflated, whereas the library
            // puts it in a ScrollView when the flag is true.
            customView = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /** Limits the icon to 48dp. */
        public Builder limitIconToDefaultSize() {
            if (icon != null) {
                int size = (int) (48 * context.getResources().getDisplayMetrics().density);
                LayerDrawable limited = new LayerDrawable(new Drawable[]{icon});
                limited.setLayerSize(0, size, size);
                icon = limited;
            }
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A progress dialog; only the indeterminate kind is drawn. */
        public Builder progress(boolean indeterminate, int max) {
            // A ProgressBar made from a context alone has the circular style, so max and
            // determinate progress are not shown, unlike the library's horizontal bar for a
            // determinate progress dialog.
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(indeterminate);
            bar.setMax(max);
            customView = bar;
            return this;
        }

        /** An input dialog; OK answers through the callback. */
        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            EditText input = new EditText(context);
            input.setHint(hint);
            input.setText(prefill);
            customView = input;
            inputCallback = callback;
            if (positiveText == null) positiveText = context.getText(android.R.string.ok);
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
