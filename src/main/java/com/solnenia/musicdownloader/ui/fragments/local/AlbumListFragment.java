/*
 * Shows the albums in a grid whose column count comes from PrefsManager. Each load runs
 * HomeLoader, and only the section with view type 5 feeds the adapter. A tap pushes that album's
 * songs screen onto the back stack in the activity's container.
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
import com.solnenia.musicdownloader.data.loaders.HomeLoader;
import com.solnenia.musicdownloader.data.model.Home;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.adapters.HomeItemAlbumAdapter;

import java.util.List;

/**
 * All albums in a grid, from the home loader's album section; a tap opens the album's songs.
 */
public class AlbumListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Home>> {

    private RecyclerView recyclerView;
    private HomeItemAlbumAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.common_rv;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.commonrv);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.album);
        // The fragment's own toolbar becomes the hosting activity's action bar, showing the album
        // title.
        getLocalActivity().setSupportActionBar(toolbar);
    }

    @Override
    protected void initData() {
        adapter = new HomeItemAlbumAdapter(getContext());
        adapter.setOnItemClickListener((position, view) -> {
            // Ignores positions outside the current item list, such as a tap that lands while the
            // items are being replaced.
            if (position >= 0 && position < adapter.getItemCount()) {
                // Added with a back-stack entry, so Back returns to this grid.
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(),
                        AlbumFragmentFactory.newInstance(adapter.getItem(position)), "AlbumFragment");
            }
        });
        // The column count is read once, when the layout manager is set up. A changed preference
        // shows only after this setup runs again.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), PrefsManager.peekInstance().getAlbumGrid()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // restartLoader with id 5 drops any earlier result and loads again, so calling it after
        // the songs change gives fresh albums.
        getLoaderManager().restartLoader(5, null, this);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @NonNull
    @Override
    public Loader<List<Home>> onCreateLoader(int id, @Nullable Bundle args) {
        return new HomeLoader(getContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<Home>> loader, List<Home> data) {
        // Only sections of view type 5 reach the adapter. If several exist, the last one wins; if
        // none exists, the adapter keeps its old items.
        for (Home home : data) {
            if (home.getViewType() == 5) {
                adapter.setItems(home.getAllAlbums());
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<Home>> loader) {
    }
}
