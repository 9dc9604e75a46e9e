/*
 * Holds the parts of one ContentResolver query in fields set one at a time. getResult then runs
 * the query and maps the first row's audio columns into a Song, ignoring every other row.
 * queryEnabled is only stored and read back by canQuery; getResult does not check it, so the
 * caller decides whether to run the query.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.solnenia.musicdownloader.data.model.Song;

/**
 * A media store query set up field by field; its result is the song of the first row found.
 */
public class MediaCursorQuery {

    private final Context context;
    /**
     * False until setQueryEnabled(true) is called.
     */
    private boolean queryEnabled;
    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;
    private String sortOrder;

    public MediaCursorQuery(Context context) {
        this.context = context;
    }

    public void setQueryEnabled(boolean queryEnabled) {
        this.queryEnabled = queryEnabled;
    }

    public boolean canQuery() {
        return queryEnabled;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setProjection(String[] projection) {
        this.projection = projection;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.selectionArgs = selectionArgs;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * The song of the first row, or null when the query finds none.
     */
    public Song getResult() {
        // uri has to be set first. A null projection returns all columns. The lookups below need
        // _ID, TITLE, ARTIST, ALBUM, ALBUM_ID, ARTIST_ID, TRACK, DURATION and DATA to be present.
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        // A null cursor is handled the same way as an empty result.
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, so sortOrder decides which song wins when several rows
            // match.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Song song = new Song();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from
            // the result. The exception leaves this method, and the finally block still closes the
            // cursor.
            song.setId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
            song.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
            song.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
            song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
            song.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
            song.setArtistId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)));
            song.setTrackNumber(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK)));
            song.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
            song.setmSongPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
            return song;
        } finally {
            // Runs on every return and on exceptions, so the cursor is closed on all paths.
            cursor.close();
        }
    }
}
