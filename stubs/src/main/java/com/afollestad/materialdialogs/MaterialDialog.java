package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for material-dialogs' MaterialDialog (0.9.x is served but built on the pre-AndroidX
 * support library): the builder calls the app makes, over an AppCompat AlertDialog.
 */
public class MaterialDialog {

    private final AlertDialog dialog;

    protected MaterialDialog(@NonNull Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context);
        alert.setCancelable(builder.cancelable);
        if (builder.customView != null) {
            alert.setView(builder.customView);
        }
        dialog = alert.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        protected final Context context;
        protected boolean cancelable = true;
        protected View customView;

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
