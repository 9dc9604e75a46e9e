/*
 * List preference on the app's row layout whose summary shows the selected entry by default and
 * whose title is coloured by the solid theme setting. init fills in a "%s" summary and reads the
 * ATE theme key from XML. Each bind paints the title and summary white for solid themes 0, 1, 2,
 * 5, 6, 7 and 8, or otherwise tags the title and lets ATE theme it.
 */
package com.solnenia.musicdownloader.misc.widgets.prefclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.prefs.ATEListPreference;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class PrefFinalLists extends ATEListPreference {

    private String themeKey;


    public PrefFinalLists(Context context) {
        super(context);
        init(context, null);
    }

    public PrefFinalLists(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PrefFinalLists(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PrefFinalLists(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayoutResource(com.popular.music.download.myt.R.layout.ate_preference_custom);

        // A null, empty or whitespace-only summary becomes "%s". ListPreference replaces "%s" with
        // the current entry, so an unset summary shows the chosen value.
        if (getSummary() == null || getSummary().toString().trim().isEmpty())
            setSummary("%s");
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.afollestad.appthemeengine.R.styleable.ATEListPreference, 0, 0);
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
        if (solidTheme == 0 || solidTheme == 1 || solidTheme == 2 || solidTheme == 5 || solidTheme == 6 || solidTheme == 7 || solidTheme == 8) {
            title.setTextColor(Color.WHITE);
            subtitle.setTextColor(Color.WHITE);
        } else {
            // Only the title is tagged and themed here; the summary keeps its default colour in
            // this branch.
            title.setTag(String.format("%s|body,%s|accent_color", "text_size", "text_color"));
            ATE.themeView(title, themeKey);
        }
    }
}
