/*
 * Loads the tracks of one MediaStore playlist as Song objects, in the playlist's play order. The
 * playlist id is fixed at construction. An id of 0 makes the load return null without querying,
 * and so does a missing storage read permission. Each member row fills a Song's id, title, artist,
 * album, album id, track number and file path. Every column is looked up by name before the row
 * loop.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.PermissionChecker;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistSongsLoader extends ResultCachingLoader<List<Song>> {

    /**
     * Projection for the members query; the loop finds each column by name, so the order here does
     * not matter.
     */
    private static final String[] songColumns = new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID,
            MediaStore.Audio.Playlists.Members.TITLE,
            MediaStore.Audio.Playlists.Members.ARTIST,
            MediaStore.Audio.Playlists.Members.ALBUM,
            MediaStore.Audio.Playlists.Members.ALBUM_ID,
            MediaStore.Audio.Playlists.Members.ARTIST_ID,
            MediaStore.Audio.Playlists.Members.TRACK,
            MediaStore.Audio.Playlists.Members.DATA,
    };
    /**
     * MediaStore id of the playlist to read; 0 is treated as no playlist.
     */
    private long playlistId;

    public PlaylistSongsLoader(Context context, long id) {
        super(context);
        playlistId = id;
    }

    @Override
    public List<Song> loadInBackground() {

        List<Song> songList = new ArrayList<>();
        // An id of 0 is never queried, and the caller gets null, the same result as a missing
        // permission.
        if (playlistId == 0L)
            return null;

        int result = PermissionChecker.checkCallingOrSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

        if (result == PermissionChecker.PERMISSION_GRANTED) {

            // Queries the members of this playlist on the external volume, sorted by PLAY_ORDER so
            // the list follows the playlist's own sequence rather than the library order.
            Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), songColumns, "", null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
            Song track;

            // A null or empty cursor leaves songList empty, so those cases end in an empty list,
            // not null.
            if (cursor != null && cursor.moveToFirst()) {

                // Some providers expose the audio id only as "_id"
                int idIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
                // getColumnIndex returns -1 when the column is absent; only then is the _ID lookup
                // tried.
                if (idIndex == -1) {
                    idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                }

                int nameIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
                int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST);
                int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
                // Indexes are resolved once and reused for every row, which is cheaper than
                // looking up names inside the loop.
                int album_id = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID);
                int track_num = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TRACK);
                int data = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);

                do {
                    long thisId = cursor.getLong(idIndex);
                    String thisTitle = cursor.getString(nameIndex);
                    String thisArtist = cursor.getString(artistIndex);
                    String thatAlbum = cursor.getString(albumIndex);
                    long album = cursor.getLong(album_id);
                    int trackNum = cursor.getInt(track_num);
                    String path = cursor.getString(data);

                    // A new Song is created for each row, so every list entry is a separate object
                    // even though the track variable is reused.
                    track = new Song();
                    track.setAlbum(thatAlbum);
                    track.setmSongPath(path);
                    track.setArtist(thisArtist);
                    track.setId(thisId);
                    track.setAlbumId(album);
                    track.setTrackNumber(trackNum);
                    track.setTitle(thisTitle);
                    songList.add(track);

                } while (cursor.moveToNext());
            }

            // A non-null cursor is closed once all rows are read. With a null cursor there is
            // nothing to close, and the empty songList is returned.
            if (cursor == null) {
                Collections.emptyList();
            } else {
                cursor.close();
            }
        } else {
            return null;
        }
        return songList;
    }
}
