/*
 * Gives every RecyclerView item the same pixel padding on all four sides, so neighbouring items
 * are separated by twice the value.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int padding;

    public SpacingItemDecoration2(int padding) {
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Overwrites whatever offsets the super call set; with padding 8, two adjacent items end
        // up 16 px apart.
        outRect.set(
                padding, // left
                padding, // top
                padding, // right
                padding // bottom
        );
    }



}
