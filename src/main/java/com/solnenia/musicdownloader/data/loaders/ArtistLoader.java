/*
 * A loader that reads every artist row from the MediaStore external artists table into Artist
 * objects, each holding an id, a name, an album count and a track count. The rows come back in the
 * order set by setSortOrder, which must be called before loading to take effect. It returns null
 * without storage read permission, an empty list when the query gives no cursor, and otherwise the
 * list, which is empty when there are no rows.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.PermissionChecker;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.Artist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArtistLoader extends ResultCachingLoader<List<Artist>> {
    /**
     * A null value lets the content provider use its default sort order.
     */
    private String sortOrder;


    public ArtistLoader(Context applicationContext) {
        super(applicationContext);
    }

    @Override
    public List<Artist> loadInBackground() {
        List<Artist> artistList = new ArrayList<>();
        if (PermissionChecker.checkCallingOrSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PermissionChecker.PERMISSION_GRANTED) {
            // A null projection returns all columns, so the getColumnIndex lookups below find the
            // four columns they need.
            Cursor cursor = getContext().getContentResolver().query(
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    sortOrder
            );
            // moveToFirst is false for an empty cursor, which skips the loop and leaves artistList
            // empty.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once, before the loop, rather than for every row.
                int artistId = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
                int artistName = cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
                int numberOfAlbums = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
                int numberOfTracks = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
                do {
                    long id = cursor.getLong(artistId);
                    String name = cursor.getString(artistName);
                    int numberOfAlbum = cursor.getInt(numberOfAlbums);
                    int numberOfTrack = cursor.getInt(numberOfTracks);
                    Artist artist = new Artist(id, name, numberOfAlbum, numberOfTrack);
                    artistList.add(artist);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            // Only a null cursor gives the shared empty list, and any other outcome returns the
            // filled, mutable artistList.
            return cursor == null ? Collections.emptyList() : artistList;
        }
        // Returning null lets callers tell missing permission apart from having no artists.
        return null;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
