/*
 * Preference category whose title colour follows the app's solid theme setting. Each constructor
 * records an optional theme key, either from XML attributes or passed in directly. Every bind
 * reads the current solid theme. For values 0, 1, 2, 5, 6, 7 and 8 the title is painted white; for
 * any other value the title is tagged and handed to ATE with that key.
 */
package com.solnenia.musicdownloader.misc.widgets.prefclasses;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class PrefCat extends PreferenceCategory {

    /**
     * ATE theme key, used only in the non-white branch of onBindView.
     */
    private String themeKey;

    public PrefCat(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The theme key is the first attribute of the ATEPreferenceCategory styleable.
        // It is null when the XML omits it.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.afollestad.appthemeengine.R.styleable.ATEPreferenceCategory, 0, 0);
        themeKey = a.getString(0);
        a.recycle();
    }

    public PrefCat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The style arguments reach only the superclass. The key lookup passes 0, 0, so no default
        // style or style resource can supply the key.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.afollestad.appthemeengine.R.styleable.ATEPreferenceCategory, 0, 0);
        themeKey = a.getString(0);
        a.recycle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PrefCat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.afollestad.appthemeengine.R.styleable.ATEPreferenceCategory, 0, 0);
        themeKey = a.getString(0);
        a.recycle();
    }

    /**
     * For categories built in code: the key is stored as given and no attributes are read.
     */
    public PrefCat(Context context, String themeKey) {
        super(context);
        this.themeKey = themeKey;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView title = view.findViewById(android.R.id.title);
        // Read on every bind, so a theme change shows once the row is bound again.
        int solidTheme = PrefsManager.peekInstance().getSolidTheme();

        if (solidTheme == 0 || solidTheme == 1 || solidTheme == 2 || solidTheme == 5 || solidTheme == 6 || solidTheme == 7 || solidTheme == 8) {
            title.setTextColor(Color.WHITE);
        } else {
            // The format yields the tag "text_size|body,text_color|accent_color", which is set on
            // the title before ATE themes it.
            title.setTag(String.format("%s|body,%s|accent_color", "text_size", "text_color"));
            ATE.themeView(title, themeKey);
        }
    }
}
