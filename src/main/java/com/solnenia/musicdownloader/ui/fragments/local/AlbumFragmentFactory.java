/*
 * Hands SongsFragment the album's name as the title and its id in ALBUM mode, with no selection,
 * selection arguments or sort order.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import androidx.fragment.app.Fragment;

import com.solnenia.musicdownloader.data.model.Album;

/**
 * The screen of one album: its songs.
 */
public class AlbumFragmentFactory {

    public static Fragment newInstance(Album album) {
        return SongsFragment.newInstance(album.getAlbumName(), SongsFragment.ALBUM, album.getId(), null, null, null);
    }
}
