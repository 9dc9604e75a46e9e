/*
 * Holds a list row that shows a native ad template; the TemplateView with id adsview is looked up
 * once, when the holder is created.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.popular.music.download.myt.R;

public class AdViewHolder extends RecyclerView.ViewHolder {
    public TemplateView adView;

    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
        adView = itemView.findViewById(R.id.adsview);
    }
}
