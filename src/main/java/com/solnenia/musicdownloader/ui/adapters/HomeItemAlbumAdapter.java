/*
 * Shows albums as tiles in one horizontal row of the home screen, each with artwork, album name
 * and artist name. Binding fetches the artwork through AlbumArtLoader using the album's name and
 * id. It applies the theme's text colours when a dark or black theme is active. Taps on a tile are
 * reported through the base adapter's click dispatch with the tile's position, so the owner
 * decides what a click does.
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
import com.solnenia.musicdownloader.data.model.Album;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class HomeItemAlbumAdapter extends BaseRecyclerAdapter<Album, RecyclerView.ViewHolder> {

    public HomeItemAlbumAdapter(@NonNull Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is read before the holder type check. Since onCreateViewHolder always creates
        // this holder type, the check always passes here.
        Album item = getItem(position);
        if (holder instanceof HomeItemAlbumViewHolder) {
            HomeItemAlbumViewHolder albumHolder = (HomeItemAlbumViewHolder) holder;
            // Artwork is looked up by album name and album id and loaded straight into the tile's
            // image view. The palette callback receives the extracted palette and returns without
            // using it.
            AlbumArtLoader.loadArtwork(getContext(), 300, 600,
                    item.getAlbumName(),
                    item.getId(), new PaletteCallback() {
                        @Override
                        public void palettework(Palette palette) {

                        }

                    }, albumHolder.albumArtwork);
            // subTitle is the R.id.artist_name view and title is the R.id.album_name view.
            albumHolder.subTitle.setText(item.getArtistName());
            albumHolder.title.setText(item.getAlbumName());

            // Explicit text colours are set only for the dark or black theme. In any other theme
            // the colours are not touched here.
            if (PrefsManager.isBlackTheme() || PrefsManager.isDarkTheme()) {
                albumHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
                albumHolder.subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type uses the new_home_list tile layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_list, parent, false);
        return new HomeItemAlbumViewHolder(view);
    }

    public class HomeItemAlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView albumArtwork;

        TextView title;

        TextView subTitle;

        LinearLayout rootView;

        /**
         * ButterKnife.bind fills rootView, so it has to run before the click listener is attached.
         */
        public HomeItemAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Forwards the tap with this tile's current adapter position. That position can be -1
            // once the holder is detached, which the receiver has to check.
            HomeItemAlbumAdapter.this.dispatchItemClick(getAdapterPosition(), v);
        }
    }
}
