/*
 * Shows search results in a RecyclerView in either a grid or a list layout, chosen once by the
 * constructor flag. In grid mode each row shows a thumbnail fetched by video id and hides the
 * description. In list mode a row shows album art for .mp3 items or a thumbnail otherwise, plus a
 * formatted duration. Every row shows the item name, and clicks on the menu button or the
 * playPause container go to the base adapter's onItemClick with the position.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.popular.music.download.myt.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.RelatedItem;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.AppUtils;

public class SearchAdapters extends BaseRecyclerAdapter<RelatedItem, SearchAdapters.TrendingListViewHolder> {

    /**
     * Fixed at construction; it picks both the inflated layout and the bind path, so switching
     * modes needs a new adapter.
     */
    private boolean isGrid;
    public SearchAdapters(@NonNull Context context, boolean isGrid) {
        super(context);
        this.isGrid = isGrid;
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingListViewHolder holder, int pos) {
        RelatedItem video = getItem(pos);
        if (isGrid){

            RequestCreator imageBuilder = Picasso.with(getContext())
                    .load("http://img.youtube.com/vi/" + AppUtils.extractVideoId(video.getUrl()) + "/hqdefault.jpg");
            imageBuilder.resize(200, 200);
            imageBuilder.centerCrop();
            imageBuilder.into(holder.trendingListImage);
            holder.desc.setVisibility(View.GONE);
        }else {
            holder.desc.setVisibility(View.VISIBLE);
            // An item URL ending in .mp3 is treated as an audio song: art comes from its album
            // name and id, and the duration from the audio song. Any other URL reads the video
            // song's thumbnail and duration instead.
            if (video.getUrl().endsWith(".mp3")) {
                AlbumArtLoader.loadArtwork(getContext(), 200, 200, video.getAudioSong().getAlbum(),
                        video.getAudioSong().getAlbumId(), new PaletteCallback() {
                            @Override
                            public void palettework(  Palette palette) {

                            }
                        }, holder.trendingListImage);
                holder.desc.setText(AppUtils.formatDuration(video.getAudioSong().getDuration()));
            } else {
                RequestCreator imageBuilder = Picasso.with(getContext()).load(video.getThumbnailUrl());
                imageBuilder.resize(200, 200);
                imageBuilder.centerCrop();
                imageBuilder.into(holder.trendingListImage);
                holder.desc.setText(AppUtils.formatDuration(video.getVideoSong().getDuration()));
            }

        }
        holder.title.setText(video.getName());

    }


    @NonNull
    @Override
    public TrendingListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because isGrid never changes, every holder of one adapter comes from the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(isGrid? R.layout.search_listt : R.layout.search_listttt,
                parent, false);
        return new TrendingListViewHolder(view);
    }

    public class TrendingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView trendingListImage;
        TextView title;
        TextView desc;
        LinearLayout playPause;
        ImageButton menu;

        public TrendingListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            menu.setOnClickListener(this);
            playPause.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition(), v);
        }
    }
}
