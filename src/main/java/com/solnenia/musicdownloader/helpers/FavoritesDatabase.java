/*
 * Each instance opens the shared songlists.db file at version 1 and works on one named table.
 * onOpen runs that table's create statement on every open, and the methods map Song fields to
 * columns by name. add replaces a row on conflict, getSongs and contains read through cursors that
 * close automatically, and cleanup reads the whole table and deletes rows whose file path no
 * longer exists. Every call goes through getWritableDatabase, which opens the file on first use
 * and does disk work.
 */
package com.solnenia.musicdownloader.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.misc.utils.AppConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One song table of the app's own database, made by AppConstants.createTable: the favourites
 * ("Favorites"), the play history ("RecentlyPlayed") and other saved song lists. A song stands
 * once in a table; adding it again moves it to the newest row.
 */
public class FavoritesDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "songlists.db";
    /**
     * Put into the SQL text unquoted, unlike the id values, which are bound as arguments.
     */
    private final String tableName;
    /**
     * Passed to AppConstants.createTable, which decides how it shapes the table.
     */
    private final boolean mainTable;

    public FavoritesDatabase(Context context, String tableName, boolean mainTable) {
        // Version 1 with empty onCreate and onUpgrade, so schema work happens only in onOpen.
        super(context, DATABASE_NAME, null, 1);
        this.tableName = tableName;
        this.mainTable = mainTable;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Several tables share the database file, so each makes its own table when first opened.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        // Runs on every open, so the statement has to succeed when the table already exists, as
        // CREATE TABLE IF NOT EXISTS does.
        db.execSQL(AppConstants.createTable(tableName, mainTable));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(Song song) {
        ContentValues values = new ContentValues();
        // Artist id, year and duration are not stored, so songs read back from the table have them
        // at their defaults.
        values.put("SongId", song.getId());
        values.put("SongTitle", song.getTitle());
        values.put("SongArtist", song.getArtist());
        values.put("SongAlbum", song.getAlbum());
        values.put("SongAlbumId", song.getAlbumId());
        values.put("SongNumber", song.getTrackNumber());
        values.put("SongPath", song.getmSongPath());
        // CONFLICT_REPLACE deletes the clashing row and inserts a new one at the end. It acts on
        // SongId only if createTable puts a unique constraint on that column.
        getWritableDatabase().insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * At most limit songs (all when limit is 0 or less) in the given order of the table's columns.
     */
    public List<Song> getSongs(int limit, String sortOrder) {
        List<Song> songs = new ArrayList<>();
        // A null selection returns every row. The limit is passed as text: a limit of 20 becomes
        // "20", and 0 becomes null, meaning no limit.
        try (Cursor cursor = getWritableDatabase().query(tableName, null, null, null, null, null,
                sortOrder, limit > 0 ? String.valueOf(limit) : null)) {
            // moveToNext starts before the first row and visits each row once. An empty table
            // gives an empty list, never null.
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.setId(cursor.getLong(cursor.getColumnIndexOrThrow("SongId")));
                song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("SongTitle")));
                song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow("SongArtist")));
                song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow("SongAlbum")));
                song.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow("SongAlbumId")));
                song.setTrackNumber(cursor.getInt(cursor.getColumnIndexOrThrow("SongNumber")));
                song.setmSongPath(cursor.getString(cursor.getColumnIndexOrThrow("SongPath")));
                songs.add(song);
            }
        }
        return songs;
    }

    public boolean contains(long id) {
        try (Cursor cursor = getWritableDatabase().query(tableName, null, "SongId = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // Any matching row counts, so duplicates also give true.
            return cursor.getCount() > 0;
        }
    }

    public void remove(long id) {
        // Deletes every row with this id; an id that is not present deletes nothing.
        getWritableDatabase().delete(tableName, "SongId = ?", new String[]{String.valueOf(id)});
    }

    public void clearAll() {
        getWritableDatabase().delete(tableName, null, null);
    }

    /**
     * Drops the songs whose file is gone.
     */
    public void cleanup() {
        // getSongs has already copied all rows into a list and closed its cursor, so the deletes
        // inside this loop do not disturb the iteration.
        for (Song song : getSongs(0, null)) {
            // A null path counts as a missing file.
            if (song.getmSongPath() == null || !new File(song.getmSongPath()).exists()) {
                remove(song.getId());
            }
        }
    }
}
