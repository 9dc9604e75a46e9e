/*
 * Queries MediaStore for audio files on external storage and maps each row to a Song with id,
 * title, artist, album, album id, track number, path, year and artist id. Callers set the filter
 * with setSelection and the ordering with setSortOrder; both are read only inside
 * loadInBackground, so set them before the load starts. setSelection also adds a minimum-duration
 * condition. Without storage read permission the load returns null. A null cursor gives an empty
 * list.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.PermissionChecker;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.misc.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongLoader extends ResultCachingLoader<List<Song>> {
    /**
     * Stays null until setSelection is called, and while null the query has no WHERE filter at
     * all.
     */
    private String selection = null;
    private String sortOrder = null;
    private String[] selectionArgs = null;

    public SongLoader(Context context) {
        super(context);
    }

    public void setLimit(int limit) {

    }

    public void setSelection(String selection, String[] selectionArgs) {
        // Appends the duration floor to the caller's clause. For example, "is_music != 0" becomes
        // "is_music != 0 AND duration>=N", where N is the value from AppUtils.getMinimumDuration.
        // AND binds tighter than OR, so a caller clause containing OR needs its own parentheses,
        // or the floor attaches only to its last term. The clause's ? placeholders must match
        // selectionArgs.
        this.selection = selection + " AND duration>=" + AppUtils.getMinimumDuration();
        this.selectionArgs = selectionArgs;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public List<Song> loadInBackground() {
        List<Song> songs = new ArrayList<>();
        int result = PermissionChecker.checkCallingOrSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PermissionChecker.PERMISSION_GRANTED) {
            // A null projection returns every column, and the loop reads nine of them by name.
            final Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, sortOrder);

            // An empty cursor skips the loop and falls through to close, which returns an empty
            // list.
            if (cursor != null && cursor.moveToFirst()) {

                int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                int album_id = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                int track_num = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                int data = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                // YEAR is read with getString and stored as text.
                int yearInd = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
                int artist_id = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);

                do {
                    long thisId = cursor.getLong(idIndex);
                    String thisTitle = cursor.getString(titleIndex);
                    String thisArtist = cursor.getString(artistIndex);
                    String thatAlbum = cursor.getString(albumIndex);
                    long thatId = cursor.getLong(album_id);
                    int trackNum = cursor.getInt(track_num);
                    String path = cursor.getString(data);
                    String year = cursor.getString(yearInd);
                    long artistId = cursor.getLong(artist_id);

                    Song song = new Song();
                    song.setAlbum(thatAlbum);
                    song.setmSongPath(path);
                    song.setArtist(thisArtist);
                    song.setId(thisId);
                    song.setAlbumId(thatId);
                    song.setTrackNumber(trackNum);
                    song.setTitle(thisTitle);
                    song.setYear(year);
                    song.setArtistId(artistId);
                    songs.add(song);

                } while (cursor.moveToNext());
            }

            // A null cursor returns an immutable empty list. Otherwise the cursor is closed before
            // the filled list is returned.
            if (cursor == null)
                return Collections.emptyList();
            cursor.close();

        } else
            return null;

        return songs;
    }


}
