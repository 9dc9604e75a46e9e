package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for app-theme-engine's BorderCircleView (not served): a round swatch whose fill is the
 * background colour it is given, ringed by its border colour.
 */
public class BorderCircleView extends View {

    private final GradientDrawable circle = new GradientDrawable();
    private final int borderWidth;

    public BorderCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setShape(GradientDrawable.OVAL);
        borderWidth = Math.round(2 * getResources().getDisplayMetrics().density);
        setBackground(circle);
    }

    @Override
    public void setBackgroundColor(int color) {
        circle.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        circle.setStroke(borderWidth, color);
        invalidate();
    }
}
