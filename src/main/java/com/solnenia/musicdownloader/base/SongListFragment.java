/*
 * Base list fragment that fills a SongAdapter2 from one of three loaders, chosen by the subclass's
 * mode flags together with the loader id. onCreateView builds the adapter and an empty song list
 * before the subclass binds its views and sets up the list. onResume calls refreshData on every
 * resume. When a load finishes, the results are copied into songs, optionally saved to a
 * SongListStore, and handed to the adapter.
 */
package com.solnenia.musicdownloader.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.solnenia.musicdownloader.storage.SongListStore;
import com.solnenia.musicdownloader.data.loaders.AlbumSongLoader;
import com.solnenia.musicdownloader.data.loaders.PlaylistSongsLoader;
import com.solnenia.musicdownloader.data.loaders.SongLoader;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.adapters.SongAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment that loads a song list through a loader in songs, playlist or album mode and shows
 * it in a SongAdapter2.
 */
public abstract class SongListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Song>> {

    /**
     * Replaced with a new empty list on every onCreateView. onLoadFinished clears and refills it
     * in place.
     */
    public List<Song> songs;
    public SongAdapter2 adapter;
    /**
     * limited caps both the SongLoader query and the copied list. gridMode is read only when the
     * adapter is created, so it must be set before onCreateView.
     */
    private boolean limited = false, gridMode = false;
    private SongListStore songListStore;

    protected abstract boolean isSongsMode();

    protected abstract boolean isPlaylistMode();

    protected abstract boolean isAlbumMode();

    public LocalActivity getLocalActivity() {
        return getActivity() != null ? (LocalActivity) getActivity() : null;
    }

    protected abstract int getSourceId();

    protected abstract String[] getSelectionArgs();

    protected abstract String getSelection();

    protected abstract String getSortOrder();

    public abstract void refreshData();

    protected abstract int getLayoutResId();

    protected abstract void bindViews(View root);

    public boolean isGridMode() {
        return gridMode;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    @Override
    public Loader<List<Song>> onCreateLoader(int loaderId, Bundle args) {
        // Loader ids are tied to modes: 1 for songs, 2 for playlist and 3 for album. An id that
        // does not match the active mode returns null.
        if (isSongsMode() && loaderId == 1) {
            SongLoader songLoader = new SongLoader(getContext());
            songLoader.setSelection(getSelection(), getSelectionArgs());
            songLoader.setSortOrder(getSortOrder());
            if (isLimited()) {
                // Limited mode asks the loader for 10 rows.
                songLoader.setLimit(10);
            }
            return songLoader;
        } else if (isPlaylistMode() && loaderId == 2) {
            return new PlaylistSongsLoader(getContext(), getSourceId());
        } else if (isAlbumMode() && loaderId == 3) {
            return new AlbumSongLoader(getContext(), getSourceId());
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<List<Song>> objectLoader, List<Song> data) {
        // Null data leaves the current list and adapter untouched.
        if (data == null) {
            return;
        }
        if (isSongsMode() || isAlbumMode() || isPlaylistMode()) {
            songs.clear();
            if (isLimited()) {
                // Limited mode keeps only the first 100 items; for example, 250 loaded songs leave
                // 100, though the loop still walks all 250.
                for (int i = 0; i < data.size(); i++) {
                    if (i < 100) {
                        songs.add(data.get(i));
                    }
                }
            } else {
                songs.addAll(data);
            }
            if (saveAddedItems()) {
                // The store is closed in finally after each save attempt, whether the save
                // succeeded or threw.
                try {
                    songListStore.saveSongs(songs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    songListStore.close();
                }
            }
            Log.e("base", "onLoadFinished: ");
            adapter.setSongs(songs);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        // The adapter and list are created before bindViews and setupList, so subclasses can use
        // them there.
        adapter = new SongAdapter2(getContext(), isGridMode());
        songs = new ArrayList<>();
        bindViews(root);
        setupList();
        songListStore = new SongListStore(getContext(), "DownloadAlbum", true);
        return root;
    }

    @Override
    public void onLoaderReset(Loader<List<Song>> objectLoader) {
        if (isSongsMode() || isAlbumMode() || isPlaylistMode()) {
            // The adapter is notified before the loader itself is reset.
            adapter.notifyDataSetChanged();
        }
        objectLoader.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only after the first creation.
        refreshData();
    }

    protected abstract void setupList();

    /**
     * Whether each loaded list is saved in the song list store.
     */
    protected boolean saveAddedItems() {
        // Defaults to false; a subclass overrides this to turn on saving in onLoadFinished.
        return false;
    }
}
