/*
 * Adds bottom padding under the final adapter item, and top padding over item 0 when asked,
 * converting the dp amount to pixels once at construction.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves room of the given height (dp) below a list's last item, so that a bar drawn over the
 * bottom of the list does not hide it; with firstToo, above the first item as well.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean firstToo;

    public SpacingItemDecoration(Context context, int spaceDp, boolean firstToo) {
        // Converted once here: 56 dp at density 2.0 gives 112 px, which every offset call then
        // uses as it is.
        this.space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
        this.firstToo = firstToo;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == state.getItemCount() - 1) {
            outRect.bottom = space;
        }
        if (firstToo && position == 0) {
            outRect.top = space;
        }
    }
}
