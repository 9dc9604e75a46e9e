package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for play-services-ads' AdView (not served): a banner frame that keeps its size and unit
 * id but reaches no ad service, so it stays empty.
 */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Can be set again here; the library throws once a size is already set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No ad service is reached: nothing loads. */
    public void loadAd(AdRequest request) {
    }

    /** Nothing was loaded, so there is nothing to free. */
    public void destroy() {
    }
}
