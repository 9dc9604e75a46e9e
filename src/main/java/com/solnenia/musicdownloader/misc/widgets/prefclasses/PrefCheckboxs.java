/*
 * Checkbox preference that uses the app's own row and checkbox layouts and colours its title,
 * summary and box by the solid theme setting. init runs after each superclass constructor: it
 * swaps in the layouts, reads the ATE theme key when XML attributes exist, and forces two private
 * framework layout flags by reflection. On bind, solid themes 0, 1, 2, 5, 6, 7 and 8 get white
 * text and a white checkbox tint, and other themes get a tag on the title. ATE then themes the
 * whole row in either case.
 */
package com.solnenia.musicdownloader.misc.widgets.prefclasses;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.prefs.ATECheckBoxPreference;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.lang.reflect.Field;

public class PrefCheckboxs extends ATECheckBoxPreference {

    private String themeKey;

    public PrefCheckboxs(Context context) {
        super(context);
        init(context, null);
    }

    public PrefCheckboxs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PrefCheckboxs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrefCheckboxs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayoutResource(com.popular.music.download.myt.R.layout.ate_preference_custom);
        setWidgetLayoutResource(com.popular.music.download.myt.R.layout.ate_preference_checkbox);
        // With no attributes, as from the one-argument constructor, themeKey stays null.
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.afollestad.appthemeengine.R.styleable.ATECheckBoxPreference, 0, 0);
            try {
                themeKey = a.getString(0);
            } finally {
                a.recycle();
            }
        }
        // Runs after setLayoutResource so the forced value is the last write. Any reflection
        // failure, such as the field not existing on a platform version, is swallowed and
        // construction goes on.
        try {
            Field mCanReuseView = Preference.class.getDeclaredField("mCanRecycleLayout");
            mCanReuseView.setAccessible(true);
            mCanReuseView.setBoolean(this, true);
        } catch (Exception e) {
        }
        // Same pattern for the second flag. Each try stands alone, so one missing field does not
        // skip the other.
        try {
            Field mHasReuseView = Preference.class.getDeclaredField("mHasSpecifiedLayout");
            mHasReuseView.setAccessible(true);
            mHasReuseView.setBoolean(this, true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        CheckBox checkBox = view.findViewById(android.R.id.checkbox);
        TextView title = view.findViewById(android.R.id.title);
        TextView summary = view.findViewById(android.R.id.summary);
        int solidTheme = PrefsManager.peekInstance().getSolidTheme();
        if (solidTheme == 0 || solidTheme == 1 || solidTheme == 2 || solidTheme == 5 || solidTheme == 6 || solidTheme == 7 || solidTheme == 8) {
            title.setTextColor(Color.WHITE);
            summary.setTextColor(Color.WHITE);
            checkBox.setButtonTintList(ColorStateList.valueOf(Color.WHITE));
        } else {
            title.setTag(String.format("%s|body,%s|accent_color", "text_size", "text_color"));
        }
        // The version check guards only the background removal, which happens for every theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkBox.setBackground(null);
        }
        // Runs for both theme branches, after the white colours or the title tag have been
        // applied.
        ATE.themeView(view, themeKey);
    }
}
