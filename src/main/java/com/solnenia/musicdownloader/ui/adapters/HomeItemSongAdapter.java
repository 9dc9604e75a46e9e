/*
 * Shows songs as tiles in one horizontal row of the home screen, each with its album artwork,
 * title and album name. Binding loads artwork by the song's album name and album id, fills the two
 * text views and applies the theme's text colours when a dark or black theme is active. Taps are
 * reported with the tile's position through the base adapter, and HomeAdapter uses that position
 * to pass the clicked song and the full list to the activity.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class HomeItemSongAdapter extends BaseRecyclerAdapter<Song, RecyclerView.ViewHolder> {

    public HomeItemSongAdapter(@NonNull Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the holder type check. Every holder comes from
        // onCreateViewHolder below, so the check always passes.
        Song item = getItem(position);
        if (holder instanceof HomeItemSongViewHolder) {
            HomeItemSongViewHolder songHolder = (HomeItemSongViewHolder) holder;
            // Artwork is found by the song's album name and album id, so songs from one album
            // share an image. The palette callback does nothing with its result.
            AlbumArtLoader.loadArtwork(getContext(), 300, 600, item.getAlbum(),
                    item.getAlbumId(), new PaletteCallback() {
                        @Override
                        public void palettework(Palette palette) {

                        }

                    }, songHolder.albumArtwork);

            // subTitle is the artist_name view but shows the album name here, and title shows the
            // song title.
            songHolder.subTitle.setText(item.getAlbum());
            songHolder.title.setText(item.getTitle());

            // Only the dark or black theme gets explicit text colours. Other themes keep the
            // layout's colours.
            if (PrefsManager.isBlackTheme() || PrefsManager.isDarkTheme()) {
                songHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
                songHolder.subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All view types inflate the same new_home_list tile, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_list, parent, false);
        return new HomeItemSongViewHolder(view);
    }

    public class HomeItemSongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView albumArtwork;

        TextView title;

        TextView subTitle;

        LinearLayout backgroundColor;

        LinearLayout rootView;

        /**
         * Binding must precede setting the listener, because rootView is null until ButterKnife
         * fills it.
         */
        public HomeItemSongViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Sends this tile's adapter position, which is -1 if the holder is detached.
            // HomeAdapter passes it on to onSongSelected without a range check.
            HomeItemSongAdapter.this.dispatchItemClick(getAdapterPosition(), v);
        }
    }
}
