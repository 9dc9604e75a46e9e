/*
 * Shows one horizontal row of theme tiles. Each ThemeItem's drawable becomes the background of a
 * tile inflated from theme_lay. Tapping a tile reports its adapter position and the tapped view
 * through the onItemClick inherited from the base adapter. ThemeAdapter owns three of these
 * adapters, one per row.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.ThemeItem;

public class ThemeItemAdapter extends BaseRecyclerAdapter<ThemeItem, ThemeItemAdapter.ThemeHolder> {


    public ThemeItemAdapter(@NonNull Context context) {
        super(context);
    }

    public class ThemeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout draw;

        public ThemeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            draw.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the list is changing,
            // so listeners should range-check it, as ThemeAdapter does for its first two rows.
            onItemClick(getAdapterPosition(), v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ThemeHolder holder, int position) {
        ThemeItem themeItem = getItem(position);

        holder.draw.setBackground(themeItem.getDrawable());

    }

    @NonNull
    @Override
    public ThemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_lay, parent, false);
        return new ThemeHolder(view);
    }


}
