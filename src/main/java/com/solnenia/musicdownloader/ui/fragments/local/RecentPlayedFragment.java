/*
 * Reuses the SongsFragment screen with a RecentlyPlayedLoader as its source, and adds an options
 * menu whose one item clears the play history and reloads the list.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.loaders.RecentlyPlayedLoader;
import com.solnenia.musicdownloader.data.model.Song;

import java.util.List;

/**
 * The songs played, the last played first; the menu clears the history.
 */
public class RecentPlayedFragment extends SongsFragment {

    public RecentPlayedFragment() {
        // Setting the arguments in the no-argument constructor means a fragment created by the
        // framework gets them too.
        setArguments(arguments("Recently played", SONGS, 0, null, null, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the clear item never shows.
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<List<Song>> onCreateLoader(int loaderId, Bundle args) {
        return new RecentlyPlayedLoader(getContext(), 0);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.recently_played, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_clear_history) {
            // Clears through a fresh loader instance, then refreshData reloads, so the emptied
            // history shows at once.
            new RecentlyPlayedLoader(getContext(), 0).clearHistory();
            refreshData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
