/*
 * Colour preference that shows the chosen colour as a bordered circle in its row and themes the
 * row text by the solid theme setting. setColor stores the colour pair and redraws through
 * invalidateColor, which needs the row view kept by onBindView. Before the first bind the values
 * are only stored, and they are applied when the row is bound. Values are not persisted by this
 * preference.
 */
package com.solnenia.musicdownloader.misc.widgets.prefclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.prefs.ATEColorPreference;
import com.afollestad.appthemeengine.prefs.BorderCircleView;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class PrefColor extends ATEColorPreference {

    private String themeKey;
    /**
     * Row view from the latest bind. It is null before the first bind, which makes invalidateColor
     * do nothing.
     */
    private View container;
    /**
     * Zero means no colour, and the circle is hidden.
     */
    private int color;
    private int borderColor;

    public PrefColor(Context context) {
        this(context, null, 0);
        init(context, null);
    }

    public PrefColor(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public PrefColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayoutResource(com.popular.music.download.myt.R.layout.ate_preference_custom);
        setWidgetLayoutResource(com.popular.music.download.myt.R.layout.ate_preference_color);
        setPersistent(false);
        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, com.afollestad.appthemeengine.R.styleable.ATEColorPreference, 0, 0);
            try {
                themeKey = a.getString(0);
            } finally {
                a.recycle();
            }
        }
    }

    private void invalidateColor() {
        if (container != null) {
            BorderCircleView circle = container.findViewById(com.popular.music.download.myt.R.id.circle);
            // A colour of 0, which is fully transparent black, hides the circle. Any other value,
            // such as 0xFFFF0000, shows the circle filled with that colour and outlined with
            // borderColor.
            if (color != 0) {
                circle.setVisibility(View.VISIBLE);
                circle.setBackgroundColor(color);
                circle.setBorderColor(borderColor);
            } else {
                circle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Kept so that later setColor calls can update the circle without a rebind.
        container = view;
        TextView title = view.findViewById(android.R.id.title);
        TextView subtitle = view.findViewById(android.R.id.summary);
        int solidTheme = PrefsManager.peekInstance().getSolidTheme();
        if (solidTheme == 0 || solidTheme == 1 || solidTheme == 2 || solidTheme == 5 || solidTheme == 6 || solidTheme == 7 || solidTheme == 8) {
            title.setTextColor(Color.WHITE);
            subtitle.setTextColor(Color.WHITE);
        } else {
            // Only this branch calls ATE, and it themes the whole row.
            ATE.themeView(view, themeKey);
        }
        invalidateColor();
    }

    @Override
    public void setColor(int color, int borderColor) {
        this.color = color;
        this.borderColor = borderColor;
        invalidateColor();
    }
}
