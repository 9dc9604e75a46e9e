/*
 * Shows the artists in a grid whose column count comes from PrefsManager, loaded by ArtistLoader
 * in the sort order chosen in the preferences. A tap pushes that artist's songs screen onto the
 * back stack in the activity's container.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseFragment;
import com.solnenia.musicdownloader.data.loaders.ArtistLoader;
import com.solnenia.musicdownloader.data.model.Artist;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.adapters.HomeItemArtistAdapter;

import java.util.List;

/**
 * All artists in a grid; a tap opens the artist's songs.
 */
public class ArtistListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Artist>> {

    private RecyclerView recyclerView;
    private HomeItemArtistAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_rv;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.commonrv);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.artist);
        // The fragment's own toolbar becomes the hosting activity's action bar, showing the artist
        // title.
        getLocalActivity().setSupportActionBar(toolbar);
    }

    @Override
    protected void initData() {
        adapter = new HomeItemArtistAdapter(getContext());
        adapter.setOnItemClickListener((position, view) -> {
            // Ignores positions outside the current item list, so a stale tap during a reload does
            // nothing.
            if (position >= 0 && position < adapter.getItemCount()) {
                // Added with a back-stack entry, so Back returns to this grid.
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(),
                        ArtistFragmentFactory.newInstance(adapter.getItem(position)), "ArtistFragment");
            }
        });
        // The column count is read once, when the layout manager is set up, so a changed
        // preference needs this setup to run again.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), PrefsManager.peekInstance().getArtistGrid()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // restartLoader with id 4 discards the previous result and builds a new loader through
        // onCreateLoader, so a new sort order is picked up.
        getLoaderManager().restartLoader(4, null, this);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @NonNull
    @Override
    public Loader<List<Artist>> onCreateLoader(int id, @Nullable Bundle args) {
        ArtistLoader loader = new ArtistLoader(getContext());
        // The sort order is read every time a loader is created, not kept from before.
        loader.setSortOrder(PrefsManager.peekInstance().getArtistSortOrder());
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Artist>> loader, List<Artist> data) {
        // A null result leaves the adapter showing its previous artists.
        if (data != null) {
            adapter.setItems(data);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Artist>> loader) {
    }
}
