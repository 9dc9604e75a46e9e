/*
 * Opens the artist as a plain song list in SONGS mode, filtered by artist id through a bound
 * argument. For artist 12 the selection is "artist_id = ?" with arguments {"12"}, in MediaStore's
 * default order.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.solnenia.musicdownloader.data.model.Artist;

/**
 * The screen of one artist: its songs.
 */
public class ArtistFragmentFactory {

    public static Fragment newInstance(Artist artist) {
        return SongsFragment.newInstance(artist.getName(), SongsFragment.SONGS, 0,
                MediaStore.Audio.Media.ARTIST_ID + " = ?", new String[]{String.valueOf(artist.getId())},
                MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
    }
}
