package com.afollestad.materialdialogs.color;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for material-dialogs' ColorChooserDialog (0.9.x is served but built on the pre-AndroidX
 * support library): a list of preset colours over an AppCompat AlertDialog in an AndroidX
 * DialogFragment. The chosen colour goes to the host activity, which must be a
 * {@link ColorCallback}.
 */
public class ColorChooserDialog extends DialogFragment {

    private static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000};

    private ColorCallback callback;

    public interface ColorCallback {
        void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor);

        void onColorChooserDismissed(@NonNull ColorChooserDialog dialog);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        callback = (ColorCallback) context;
    }

    @StringRes
    public int getTitle() {
        return requireArguments().getInt("title");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] labels = new CharSequence[COLORS.length];
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            SpannableString label =
                    new SpannableString(String.format("\u25CF  #%06X", COLORS[i] & 0xFFFFFF));
            label.setSpan(new ForegroundColorSpan(COLORS[i]), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            labels[i] = label;
            if (COLORS[i] == requireArguments().getInt("preselect")) {
                checked = i;
            }
        }
        // The colours appear as rows of text with a coloured dot in a single-choice list, unlike
        // the library's chooser, which lays out colour circles in a grid.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(getTitle())
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    ColorCallback chosen = callback;
                    dismiss();
                    chosen.onColorSelection(this, COLORS[which]);
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            callback.onColorChooserDismissed(this);
        }
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(@NonNull Context context, @StringRes int title) {
            args.putInt("title", title);
        }

        public Builder preselect(@ColorInt int preselect) {
            args.putInt("preselect", preselect);
            return this;
        }

        public ColorChooserDialog build() {
            ColorChooserDialog dialog = new ColorChooserDialog();
            dialog.setArguments(args);
            return dialog;
        }

        public ColorChooserDialog show(@NonNull FragmentActivity activity) {
            ColorChooserDialog dialog = build();
            dialog.show(activity.getSupportFragmentManager(), "[MD_COLOR_CHOOSER]");
            return dialog;
        }
    }
}
