/*
 * Builds the home screen as a vertical list of header rows, each holding a titled horizontal list.
 * A Home item's view type (1 to 6) selects which of six nested adapters fills the row: four song
 * lists, one album list and one artist list. A click on a song hands that adapter's whole list and
 * the clicked index to the LocalActivity. A click on an album or artist opens its fragment in the
 * activity's container. The header's own "more" text reports clicks through this adapter's
 * listener.
 */
package com.solnenia.musicdownloader.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.model.Album;
import com.solnenia.musicdownloader.data.model.Artist;
import com.solnenia.musicdownloader.data.model.Home;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.fragments.local.AlbumFragmentFactory;
import com.solnenia.musicdownloader.ui.fragments.local.ArtistFragmentFactory;

public class HomeAdapter extends BaseRecyclerAdapter<Home, RecyclerView.ViewHolder> {


    /**
     * One nested adapter per category is kept for the life of this adapter and reused on every
     * bind. These initializers run after super(context) returns and before activity is assigned.
     * If two rows share a view type, they share one adapter, and binding the later row replaces
     * the items the earlier one shows.
     */
    private HomeItemAlbumAdapter albumAdapter = new HomeItemAlbumAdapter(getContext());
    private HomeItemArtistAdapter artistAdapter = new HomeItemArtistAdapter(getContext());
    private HomeItemSongAdapter featuredSongAdapter = new HomeItemSongAdapter(getContext());
    private HomeItemSongAdapter popularSongAdapter = new HomeItemSongAdapter(getContext());
    private HomeItemSongAdapter trendingSongAdapter = new HomeItemSongAdapter(getContext());
    private HomeItemSongAdapter recentSongAdapter = new HomeItemSongAdapter(getContext());

    /**
     * Receives song selections and hosts the album and artist fragments. Song clicks check it for
     * null; album and artist clicks call it directly.
     */
    private LocalActivity activity;

    public HomeAdapter(@NonNull Context context, LocalActivity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * Passes the item's own view type through when it is 1 to 6, and maps any other value to -3.
     * For example, an item of type 7 yields -3, which onCreateViewHolder does not handle.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getViewType() == 1) {
            return 1;
        }
        if (getItem(position).getViewType() == 6) {
            return 6;
        }
        if (getItem(position).getViewType() == 5) {
            return 5;
        }
        if (getItem(position).getViewType() == 4) {
            return 4;
        }
        if (getItem(position).getViewType() == 2) {
            return 2;
        }
        if (getItem(position).getViewType() == 3) {
            return 3;
        }
        return -3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every supported type is inflated as a HeaderViewHolder, so the chain of type checks
        // below decides which nested adapter and click rule this row gets. Each check runs
        // independently, but one item matches at most one of them.
        Home item = getItem(position);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (item.getViewType() == 1) {
                headerHolder.title.setText(item.getHeaderName());
                // The row's songs replace the shared featured adapter's items before it is
                // attached. A fresh horizontal LinearLayoutManager is set on each bind because
                // recycled holders come back with the previous one.
                featuredSongAdapter.setItems(item.getAllMusic());
                headerHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                headerHolder.rv.setAdapter(featuredSongAdapter);
                // The listener is replaced on every bind, so only the most recently bound row's
                // handler stays in effect.
                featuredSongAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        // Only clicks whose view has the id item_view count. The nested holders
                        // attach their listener to that root view, so a tap anywhere on a tile
                        // qualifies. The position comes from the nested holder's adapter position
                        // and is passed unchecked, together with the full song list.
                        if (view.getId() == R.id.item_view) {
                            if (activity != null) {
                                activity.onSongSelected(featuredSongAdapter.getItems(), position);
                            }
                        }
                    }

                });
            }

            // Same flow as the featured row, but for view type 3 using the trending adapter.
            if (item.getViewType() == 3) {
                headerHolder.title.setText(item.getHeaderName());
                trendingSongAdapter.setItems(item.getAllMusic());
                headerHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                headerHolder.rv.setAdapter(trendingSongAdapter);
                trendingSongAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        if (view.getId() == R.id.item_view) {
                            if (activity != null) {
                                activity.onSongSelected(trendingSongAdapter.getItems(), position);
                            }
                        }
                    }

                });
            }

            // View type 2 uses the recent adapter.
            if (item.getViewType() == 2) {
                headerHolder.title.setText(item.getHeaderName());
                recentSongAdapter.setItems(item.getAllMusic());
                headerHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                headerHolder.rv.setAdapter(recentSongAdapter);
                recentSongAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        if (view.getId() == R.id.item_view) {
                            if (activity != null) {
                                activity.onSongSelected(recentSongAdapter.getItems(), position);
                            }
                        }
                    }

                });
            }

            // View type 6 uses the popular adapter.
            if (item.getViewType() == 6) {
                headerHolder.title.setText(item.getHeaderName());
                popularSongAdapter.setItems(item.getAllMusic());
                headerHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                headerHolder.rv.setAdapter(popularSongAdapter);
                popularSongAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        if (view.getId() == R.id.item_view) {
                            if (activity != null) {
                                activity.onSongSelected(popularSongAdapter.getItems(), position);
                            }
                        }
                    }

                });
            }


            // View type 5 fills the row with albums. A click opens an album fragment instead of
            // starting playback.
            if (item.getViewType() == 5) {
                headerHolder.title.setText(item.getHeaderName());
                albumAdapter.setItems(item.getAllAlbums());
                headerHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                headerHolder.rv.setAdapter(albumAdapter);
                albumAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        if (view.getId() == R.id.item_view) {
                            // The bounds check drops a position of -1, which getAdapterPosition
                            // returns when the holder is no longer attached, and any index beyond
                            // the current list. For example, with 4 albums only positions 0 to 3
                            // open a fragment.
                            if (position >= 0 && position < albumAdapter.getItems().size()) {
                                Album item = albumAdapter.getItem(position);
                                // The album fragment is shown in the activity's fragment container
                                // under the tag "AlbumFragment". Unlike the song branches,
                                // activity is used here without a null check.
                                activity.showFragment(activity.getFragmentContainer(), AlbumFragmentFactory.newInstance(item), "AlbumFragment");
                            }
                        }
                    }

                });
            }

            // View type 4 fills the row with artists. It uses the same bounds check and opens an
            // artist fragment tagged "ArtistFragment".
            if (item.getViewType() == 4) {
                headerHolder.title.setText(item.getHeaderName());
                artistAdapter.setItems(item.getAllArtists());
                headerHolder.rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                headerHolder.rv.setAdapter(artistAdapter);
                artistAdapter.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        if (view.getId() == R.id.item_view) {
                            if (position >= 0 && position < artistAdapter.getItems().size()) {
                                Artist item = artistAdapter.getItem(position);
                                activity.showFragment(activity.getFragmentContainer(), ArtistFragmentFactory.newInstance(item), "ArtistFragment");
                            }
                        }
                    }

                });
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All six view types share the header_list layout. The type only matters later, in
        // onBindViewHolder, when choosing the nested adapter.
        switch (viewType) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 4:
            case 6:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list, parent, false);

                return new HeaderViewHolder(view);
        }

        // Unknown view types get no holder
        return null;
    }

    /**
     * One home row: a title, a "more" text and the nested horizontal RecyclerView that
     * onBindViewHolder fills.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        TextView more;

        RecyclerView rv;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // The fields must be bound before the listener is attached, since more is set by this
            // call.
            ButterKnife.bind(this, itemView);
            more.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports a "more" click with this row's position in the home list and the clicked
            // view, so a listener can tell which category was tapped.
            HomeAdapter.this.dispatchItemClick(getAdapterPosition(), v);
        }
    }
}
