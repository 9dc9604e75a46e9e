/*
 * Reuses the SongsFragment screen titled "Favourites", but its list comes from FavoritesLoader.
 * The overridden onCreateLoader replaces whatever loader the arguments would lead to.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.os.Bundle;

import androidx.loader.content.Loader;

import com.solnenia.musicdownloader.data.loaders.FavoritesLoader;
import com.solnenia.musicdownloader.data.model.Song;

import java.util.List;

/**
 * The favourite songs, the newest favourite first.
 */
public class FavoritesFragment extends SongsFragment {

    public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();
        // SONGS mode with no selection, selection arguments or sort order, since the loader below
        // chooses the songs.
        fragment.setArguments(arguments("Favourites", SONGS, 0, null, null, null));
        return fragment;
    }

    @Override
    public Loader<List<Song>> onCreateLoader(int loaderId, Bundle args) {
        return new FavoritesLoader(getContext(), 0);
    }
}
