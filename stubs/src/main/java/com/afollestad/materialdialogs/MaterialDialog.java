package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for material-dialogs' MaterialDialog (0.9.x is served but built on the pre-AndroidX
 * support library): the builder calls the app makes, over an AppCompat AlertDialog.
 */
public class MaterialDialog {

    private final AlertDialog dialog;
    private final Builder builder;

    protected MaterialDialog(@NonNull Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context);
        alert.setCancelable(builder.cancelable);
        if (builder.customView != null) {
            alert.setView(builder.customView);
        }
        alert.setTitle(builder.title);
        alert.setMessage(builder.content);
        if (builder.positiveText != 0) {
            alert.setPositiveButton(builder.positiveText, (d, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != 0) {
            alert.setNegativeButton(builder.negativeText, null);
        }
        this.builder = builder;
        dialog = alert.create();
    }

    public void show() {
        dialog.show();
        if (builder.positiveColor != 0 && builder.positiveText != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.positiveColor);
        }
        if (builder.negativeColor != 0 && builder.negativeText != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        protected final Context context;
        protected boolean cancelable = true;
        protected View customView;
        protected CharSequence title;
        protected CharSequence content;
        protected int positiveText;
        protected int negativeText;
        protected int positiveColor;
        protected int negativeColor;
        protected SingleButtonCallback onPositive;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** wrapInScrollView is not used: the view is shown as given. */
        public Builder customView(@NonNull View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(@NonNull CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(int negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(@NonNull SingleButtonCallback callback) {
            this.onPositive = callback;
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

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }
}
