/*
 * Reuses the SongsFragment screen over MediaStore audio: the selection keeps rows with IS_MUSIC
 * set, ordered by date added, newest first.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.provider.MediaStore;

/**
 * The music newest first. The sort order is made from a format given the date column, so that it
 * may add a limit: "%s limit 10" lists the ten newest songs.
 */
public class RecentlyAddedFragment extends SongsFragment {

    public RecentlyAddedFragment() {
        setArguments(arguments("Recently added", SONGS, 0, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.DATE_ADDED + " DESC"));
    }

    public static RecentlyAddedFragment newInstance(String sortFormat, boolean gridMode) {
        RecentlyAddedFragment fragment = new RecentlyAddedFragment();
        // Replaces the "sort" entry in the arguments the constructor created: "%s limit 10" gives
        // "date_added DESC limit 10".
        fragment.requireArguments().putString("sort", String.format(sortFormat, MediaStore.Audio.Media.DATE_ADDED + " DESC"));
        fragment.setGridMode(gridMode);
        return fragment;
    }
}
