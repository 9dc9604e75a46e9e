/*
 * Shows one song list whose query comes from the argument bundle: newInstance stores title, mode,
 * source id, selection, selection arguments and sort order through arguments(), and each override
 * reads its value back from that bundle. The mode is both the list kind and the loader id, so
 * refreshData restarts the same loader. setupList uses the views that bindViews found, and routes
 * each tap either to the song menu or to playing the whole adapter list from the tapped row.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.SongListFragment;
import com.solnenia.musicdownloader.interfaces.FragmentHolder;
import com.solnenia.musicdownloader.misc.utils.AppUtils;

/**
 * One list of songs of the library: an album's, an artist's, a playlist's, the recently added,
 * the favourites or the play history. A tap plays the list from that song; each row's button
 * opens the song menu.
 */
public class SongsFragment extends SongListFragment implements FragmentHolder {

    /**
     * The loader ids of SongListFragment's modes.
     */
    public static final int SONGS = 1, PLAYLIST = 2, ALBUM = 3;

    private RecyclerView recyclerView;
    private Toolbar toolbar;

    public static SongsFragment newInstance(String title, int mode, long sourceId, String selection,
                                            String[] selectionArgs, String sortOrder) {
        SongsFragment fragment = new SongsFragment();
        fragment.setArguments(arguments(title, mode, sourceId, selection, selectionArgs, sortOrder));
        return fragment;
    }

    /**
     * The keys written here are the ones the getters read back; renaming a key on one side only
     * makes that getter return the Bundle default, null or 0.
     */
    static Bundle arguments(String title, int mode, long sourceId, String selection,
                            String[] selectionArgs, String sortOrder) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("mode", mode);
        args.putLong("source", sourceId);
        args.putString("selection", selection);
        args.putStringArray("args", selectionArgs);
        args.putString("sort", sortOrder);
        return args;
    }

    /**
     * A mode other than 1, 2 or 3 makes all three mode checks below false.
     */
    protected int getMode() {
        return requireArguments().getInt("mode");
    }

    @Override
    protected boolean isSongsMode() {
        return getMode() == SONGS;
    }

    @Override
    protected boolean isPlaylistMode() {
        return getMode() == PLAYLIST;
    }

    @Override
    protected boolean isAlbumMode() {
        return getMode() == ALBUM;
    }

    @Override
    protected int getSourceId() {
        // The id is stored as a long and narrowed to int here.
        return (int) requireArguments().getLong("source");
    }

    /**
     * SongListFragment hands these on to the song loader as the selection's arguments.
     */
    @Override
    protected String[] getSelectionArgs() {
        return requireArguments().getStringArray("args");
    }

    @Override
    protected String getSelection() {
        return requireArguments().getString("selection");
    }

    @Override
    protected String getSortOrder() {
        return requireArguments().getString("sort");
    }

    @Override
    public void refreshData() {
        // Restarting with getMode() as the id drops this list's old loader and queries again with
        // the same bundle arguments, with this fragment as the callbacks.
        getLoaderManager().restartLoader(getMode(), null, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.common_rv;
    }

    @Override
    protected void bindViews(View root) {
        recyclerView = root.findViewById(R.id.commonrv);
        toolbar = root.findViewById(R.id.toolbar);
    }

    @Override
    protected void setupList() {
        // The title comes from the bundle; the toolbar then becomes the host's action bar, which
        // needs an AppCompatActivity host or the cast throws ClassCastException.
        toolbar.setTitle(requireArguments().getString("title"));
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        final AppUtils songHelper = new AppUtils(getContext());
        adapter.setLayoutId(R.layout.detail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // One listener serves the whole row: the row's menu button opens the song menu for that
        // item, while any other view plays adapter.getSongs() from position, so a tap on row 2
        // starts at the third song.
        adapter.setOnItemClickListener((position, view) -> {
            if (view.getId() == R.id.menu_button) {
                songHelper.showSongMenu(false, this, getLocalActivity(), view, getContext(), adapter.getItem(position));
            } else {
                getLocalActivity().playSongs(adapter.getSongs(), position);
            }
        });
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void refresh() {
        refreshData();
    }
}
