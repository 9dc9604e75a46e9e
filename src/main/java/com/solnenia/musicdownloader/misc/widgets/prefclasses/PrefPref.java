/*
 * Plain preference on the app's row layout whose title and summary follow the solid theme setting.
 * init sets the layout and, when XML attributes exist, reads the ATE theme key. Each bind either
 * paints the title and summary white for solid themes 0, 1, 2, 5, 6, 7 and 8, or passes the whole
 * row to ATE with the key.
 */
package com.solnenia.musicdownloader.misc.widgets.prefclasses;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.prefs.ATEPreference;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class PrefPref extends ATEPreference {

    /**
     * Null when the preference is built from code or the XML omits the key; it is then passed to
     * ATE as null.
     */
    private String themeKey;

    public PrefPref(Context context) {
        super(context);
        init(context, null);
    }

    public PrefPref(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PrefPref(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrefPref(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayoutResource(com.popular.music.download.myt.R.layout.ate_preference_custom);
        // Skipped for the one-argument constructor, which passes null attributes.
        if (attrs != null) {
            // The key is the first attribute of the ATEPreference styleable.
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.afollestad.appthemeengine.R.styleable.ATEPreference, 0, 0);
            try {
                themeKey = a.getString(0);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = view.findViewById(android.R.id.title);
        TextView subtitle = view.findViewById(android.R.id.summary);
        int solidTheme = PrefsManager.peekInstance().getSolidTheme();
        // The unbraced else covers only the ATE call, which themes the whole row rather than just
        // the title.
        if (solidTheme == 0 || solidTheme == 1 || solidTheme == 2 || solidTheme == 5 || solidTheme == 6 || solidTheme == 7 || solidTheme == 8) {
            title.setTextColor(Color.WHITE);
            subtitle.setTextColor(Color.WHITE);
        } else
            ATE.themeView(view, themeKey);
    }
}
