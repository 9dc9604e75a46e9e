/*
 * Shows artists as tiles in one horizontal row of the home screen. Binding asks AppUtils for an
 * artwork URL built from the artist's name, loads it through AlbumArtLoader, puts the name in the
 * title and applies the theme's text colours when a dark or black theme is active. Taps go out
 * through the base adapter's click dispatch with the tile's position.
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
import com.solnenia.musicdownloader.data.model.Artist;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class HomeItemArtistAdapter extends BaseRecyclerAdapter<Artist, RecyclerView.ViewHolder> {

    /**
     * Built in a field initializer, which runs after super(context), and kept for the adapter's
     * lifetime to turn artist names into artwork URLs.
     */
    private AppUtils appUtils = new AppUtils(getContext());

    public HomeItemArtistAdapter(@NonNull Context context) {
        super(context);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Artist item = getItem(position);
        if (holder instanceof HomeItemArtistViewHolder) {
            HomeItemArtistViewHolder artistHolder = (HomeItemArtistViewHolder) holder;
            // Artwork comes from a URL derived from the artist name rather than from a local album
            // id. The palette callback ignores the palette it receives.
            AlbumArtLoader.loadUrlArtwork(getContext(), 300, 600,
                    appUtils.getArtistArtUrl(item.getName()), new PaletteCallback() {
                        @Override
                        public void palettework(Palette palette) {

                        }

                    }, artistHolder.albumArtwork);

            // Only the title gets text. subTitle keeps whatever text the layout or a recycled
            // holder already had.
            artistHolder.title.setText(item.getName());

            // Both text views get explicit colours only in the dark or black theme. Otherwise they
            // are left as they are.
            if (PrefsManager.isBlackTheme() || PrefsManager.isDarkTheme()) {
                artistHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
                artistHolder.subTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_secondary));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the new_home_list tile layout for every view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_list, parent, false);
        return new HomeItemArtistViewHolder(view);
    }

    public class HomeItemArtistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView albumArtwork;

        TextView title;

        TextView subTitle;

        LinearLayout rootView;

        /**
         * Fields must be bound before rootView gets the click listener.
         */
        public HomeItemArtistViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches this tile's adapter position, which is -1 when detached. HomeAdapter's
            // artist listener range-checks it before use.
            HomeItemArtistAdapter.this.dispatchItemClick(getAdapterPosition(), v);
        }
    }
}
