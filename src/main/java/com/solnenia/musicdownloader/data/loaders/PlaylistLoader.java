/*
 * Reads the device's audio playlists from MediaStore and turns each row into a Playlist holding
 * its id and name. Set the sort order before the load runs, because loadInBackground passes it
 * straight into the query. The load returns null without storage read permission, an empty list
 * when there is no cursor, and otherwise one Playlist per row in cursor order.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.Playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistLoader extends ResultCachingLoader<List<Playlist>> {

    /**
     * ORDER BY clause for the playlist query; while null, the provider picks its default order.
     */
    private String sortOrder;

    public PlaylistLoader(Context context) {
        super(context);
        String[] projection = new String[]{MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID};
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public List<Playlist> loadInBackground() {

        List<Playlist> playlistList = new ArrayList<>();

        // Without READ_EXTERNAL_STORAGE no query runs and null is returned, which callers can tell
        // apart from an empty list.
        int result = PermissionChecker.checkCallingOrSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PermissionChecker.PERMISSION_GRANTED) {

            // A null projection asks for every column, but only _ID and NAME are read below.
            Cursor playLists = getContext().getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);

            if (playLists != null) {
                // An empty cursor skips the loop, so the list stays empty and the cursor is still
                // closed.
                if (playLists.moveToFirst()) {
                    int idColumn = playLists.getColumnIndex(MediaStore.Audio.Playlists._ID);
                    int nameColumn = playLists.getColumnIndex(MediaStore.Audio.Playlists.NAME);
                    do {
                        long thisId = playLists.getLong(idColumn);
                        String thisName = playLists.getString(nameColumn);
                        Playlist playList = new Playlist();
                        playList.setId(thisId);
                        playList.setName(thisName);
                        playlistList.add(playList);
                        Log.e("Playlist", "loadInBackground: "+thisName );
                    } while (playLists.moveToNext());
                }
                playLists.close();
            }

            // A null cursor gives an immutable empty list instead of the ArrayList built above.
            if (playLists == null)
                playlistList = Collections.emptyList();

        } else
            return null;

        return playlistList;
    }
}
