/*
 * A linear list layout manager whose smooth scrolls run at a fixed, density-scaled speed and stop
 * with the target item at the top of the list.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLayoutManager extends LinearLayoutManager{
    /**
     * Kept because the smooth scroller built on each scroll request needs a Context.
     */
    private Context context;

    public CustomLayoutManager(Context context) {
        super(context);
        this.context =context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {
            private static final float SPEED = 50f;

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel: at 480 dpi this is 50 / 480, about 0.104, so scrolling
                // 1000 pixels takes about 104 ms.
                return SPEED / displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START lines the target item's top edge up with the top of the list.
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false turns off predictive item animations for this list.
        return false;
    }
}
