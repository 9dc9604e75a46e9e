/*
 * Snaps a RecyclerView so that the chosen item's leading edge lines up with the padded start of
 * the list, not with its center. For a LinearLayoutManager, findSnapView picks the first visible
 * item or the one after it. calculateDistanceToFinalSnap then returns the scroll needed to move
 * that item's start to the start edge. Other layout managers fall back to the usual
 * LinearSnapHelper choice. Both methods share lazily built OrientationHelpers, one per axis.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class NearestSnapHelper extends LinearSnapHelper {
    /**
     * Each helper is created on first use and then reused for every later call, so it stays bound
     * to the layout manager it was first built from.
     */
    private OrientationHelper mHorizontalHelper;
    private OrientationHelper mVerticalHelper;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // The scroll axis picks the helper: a list that scrolls horizontally is measured along x,
        // and any other list along y.
        if (layoutManager instanceof LinearLayoutManager) {
            return findSnapViewFor(layoutManager, layoutManager.canScrollHorizontally() ?
                    getHorizontalHelper(layoutManager) : getVerticalHelper(layoutManager));
        }

        return super.findSnapView(layoutManager);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        // Index 0 holds the x distance and index 1 the y distance; an axis the layout manager
        // cannot scroll stays 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceFromStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceFromStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    private int distanceFromStart(View view, OrientationHelper helper) {
        // Distance from the item's decorated start to the inner edge of the start padding; for
        // example, a start of 40 with 16 px of padding gives 24, so the list scrolls 24 px to
        // align the item.
        return helper.getDecoratedStart(view) - helper.getStartAfterPadding();
    }

    // Snaps to the first visible item if at least half of it is shown, otherwise to the next one;
    // no snapping once the last item is fully visible.
    private View findSnapViewFor(RecyclerView.LayoutManager layoutManager,
                                 OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            boolean isLastItemVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1;
            // NO_POSITION means no item is visible, for example with an empty adapter.
            if (firstVisibleItemPosition != RecyclerView.NO_POSITION && !isLastItemVisible) {
                View child = layoutManager.findViewByPosition(firstVisibleItemPosition);
                // The decorated end of the first visible item measures how much of it is still on
                // screen while it is partly scrolled past the start.
                int visibleHeight = helper.getDecoratedEnd(child);

                // Example: an item 200 px tall whose end sits at 120 keeps at least half of itself
                // (120 >= 100) and is snapped to; with its end at 80, the next item is chosen
                // instead.
                if ((visibleHeight >= helper.getDecoratedMeasurement(child) / 2) && visibleHeight > 0) {
                    return child;
                } else {
                    return linearLayoutManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1) ?
                            null :
                            layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                }
            } else {
                return null;
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null) {
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return mHorizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mVerticalHelper == null) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }
}
