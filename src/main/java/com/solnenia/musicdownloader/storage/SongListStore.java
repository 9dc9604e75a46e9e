/*
 * Stores a song list by wiping its table and writing each song again inside one transaction.
 */
package com.solnenia.musicdownloader.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.helpers.FavoritesDatabase;

import java.util.List;

/**
 * A saved copy of a loaded song list, in a song table of the app's database.
 */
public class SongListStore extends FavoritesDatabase {

    public SongListStore(Context context, String tableName, boolean mainTable) {
        super(context, tableName, mainTable);
    }

    /**
     * Replaces the saved list with these songs.
     */
    public void saveSongs(List<Song> songs) {
        SQLiteDatabase db = getWritableDatabase();
        // An exception in clearAll or add leaves the transaction unmarked, so endTransaction rolls
        // it back and the previous list stays.
        db.beginTransaction();
        try {
            clearAll();
            for (Song song : songs) {
                add(song);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
