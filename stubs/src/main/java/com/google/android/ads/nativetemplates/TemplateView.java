package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the native-ads TemplateView (Google's samples; never published as an artifact): an
 * empty frame where a native ad would be shown; with the stand-in loader no ad arrives.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad; the real view shows it.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
    }
}
