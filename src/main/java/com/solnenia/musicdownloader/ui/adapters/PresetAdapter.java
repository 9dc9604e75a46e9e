/*
 * Shows presets as selectable chips in a RecyclerView. onCreateViewHolder inflates preset_lay, and
 * each holder binds its views through ButterKnife and sends clicks on the priit frame to the base
 * adapter's onItemClick with the row position. onBindViewHolder sets the preset name and colors
 * the chip by the preset's selected flag. A selected chip gets the accent tint with white text;
 * any other chip gets a white tint with black text.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Presets;
import com.solnenia.musicdownloader.misc.utils.AppUtils;

public class PresetAdapter extends BaseRecyclerAdapter<Presets, RecyclerView.ViewHolder> {


    public PresetAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Presets presets = getItem(position);

        // onCreateViewHolder only returns PresetViewHolder, so every bound holder passes this
        // check.
        if (holder instanceof  PresetViewHolder){
            PresetViewHolder presetHolder = (PresetViewHolder)holder;
            {
                presetHolder.title.setText(presets.getName());

               // Both branches set the tint and the text color, so a recycled row never keeps
               // another preset's selected look. mutate() keeps the tint on this chip alone.
               if(presets.isSelected()){
                   // The accent color comes from the theme engine's config for the key AppUtils
                   // derives from the context.
                   presetHolder.priit.getBackground().mutate().setTint(com.afollestad.appthemeengine.Config.
                           accentColor(getContext(), AppUtils.getThemeKey(getContext())));
                   presetHolder.title.setTextColor(Color.WHITE);
               } else {
                   presetHolder.priit.getBackground().mutate().setTint(ContextCompat.getColor(getContext(), R.color.white));
                   presetHolder.title.setTextColor(Color.BLACK);
               }

            }

        }
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.preset_lay, parent, false);
        return new PresetViewHolder(view);
    }

    public class PresetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView title;
        FrameLayout priit;

        public PresetViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Clicks are registered on the priit frame alone; the title view gets no listener
            // here.
            priit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition(), v);
        }
    }
}
