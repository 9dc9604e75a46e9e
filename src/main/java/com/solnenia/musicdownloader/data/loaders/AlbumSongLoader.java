/*
 * Narrows SongLoader to one album by passing the album id as a bound argument for ALBUM_ID, and
 * orders the rows by the TRACK column.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.content.Context;
import android.provider.MediaStore;

/**
 * The songs of one album, in track order.
 */
public class AlbumSongLoader extends SongLoader {

    public AlbumSongLoader(Context context, long albumId) {
        super(context);
        setSelection(MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[]{String.valueOf(albumId)});
        setSortOrder(MediaStore.Audio.Media.TRACK);
    }
}
