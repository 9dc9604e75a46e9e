/*
 * Wraps the media store's playlist tables: each playlist is a row in Playlists, and its songs are
 * rows under a Members Uri keyed by the playlist id. addToPlaylist is the usual entry point. It
 * opens showPlaylists, where tapping a row or creating a new playlist ends in onPlaylistSelected,
 * which appends the songs with addSongs and then runs the caller's callback. The dialog's list is
 * loaded with loadInBackground called directly, on the calling thread, and is loaded again after
 * each delete.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.loaders.PlaylistLoader;
import com.solnenia.musicdownloader.data.model.Playlist;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.ActionCallback;
import com.solnenia.musicdownloader.interfaces.PlaylistCallback;
import com.solnenia.musicdownloader.ui.adapters.PlaylistAdapter;

import java.util.List;

/**
 * The media store's playlists: count, create, fill, reorder and delete, and the dialog that lists
 * them.
 */
public class PlaylistUtils {

    public static int getSongCount(ContentResolver resolver, Uri membersUri) {
        // Only the row count is needed, so a single column is asked for. A null cursor counts as
        // 0, and try-with-resources skips closing it.
        try (Cursor cursor = resolver.query(membersUri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null)) {
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * Makes an empty playlist of that name and gives its id.
     */
    public static long createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        // parseId reads the id at the end of the returned row Uri; a null from insert would throw
        // here.
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
    }

    /**
     * Appends the songs at the end of the playlist.
     */
    public static void addSongs(Context context, List<Song> songs, long playlistId) {
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // New members get play orders after the current count: with 3 songs present, adding two
        // gives orders 4 and 5.
        int count = getSongCount(context.getContentResolver(), members);
        ContentValues[] rows = new ContentValues[songs.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues();
            rows[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs.get(i).getId());
            rows[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, count + i + 1);
        }
        // A single bulk insert covers all the rows; nothing here skips songs already in the
        // playlist.
        context.getContentResolver().bulkInsert(members, rows);
    }

    public static void deletePlaylist(Context context, long playlistId) {
        context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + " = ?", new String[]{String.valueOf(playlistId)});
    }

    public static void movePlaylistItem(Context context, long playlistId, int from, int to) {
        // from and to are positions within the playlist and are passed straight to the media
        // store's moveItem.
        MediaStore.Audio.Playlists.Members.moveItem(context.getContentResolver(), playlistId, from, to);
    }

    /**
     * Asks for a playlist, then adds the songs to it and runs onChange.
     */
    public static void addToPlaylist(final Context context, final List<Song> songs, final ActionCallback onChange) {
        showPlaylists(context, new PlaylistCallback() {
            @Override
            public void onPlaylistSelected(Playlist playlist) {
                addSongs(context, songs, playlist.getId());
                // Runs only after a playlist is picked or created; cancelling either dialog never
                // calls it.
                onChange.onAction();
            }
        });
    }

    /**
     * Lists the playlists with their song counts: a tap hands the playlist to the callback, its
     * delete button deletes it, and "New playlist" makes one and hands that on.
     */
    public static void showPlaylists(final Context context, final PlaylistCallback callback) {
        final PlaylistLoader loader = new PlaylistLoader(context);
        loader.setSortOrder(PrefsManager.peekInstance().getPlaylistSort());
        final PlaylistAdapter adapter = new PlaylistAdapter(context);
        // Loaded before the dialog shows, on the calling thread.
        adapter.setItems(loader.loadInBackground());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.playlists)
                .setView(list)
                .setPositiveButton(R.string.new_playlist, (d, which) -> askName(context, callback))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // Set after show(). The adapter passes the tapped view, which lets the delete button be
        // told apart from the rest of the row.
        adapter.setOnItemClickListener((position, view) -> {
            Playlist playlist = adapter.getItem(position);
            if (view.getId() == R.id.delete_playlist) {
                deletePlaylist(context, playlist.getId());
                // After a delete the dialog stays open and the list is reloaded, so the row
                // disappears.
                adapter.setItems(loader.loadInBackground());
            } else {
                // The dialog closes before the callback runs.
                dialog.dismiss();
                callback.onPlaylistSelected(playlist);
            }
        });
    }

    private static void askName(final Context context, final PlaylistCallback callback) {
        final EditText name = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.new_playlist)
                .setView(name)
                .setPositiveButton(R.string.create, (d, which) -> {
                    Playlist playlist = new Playlist();
                    // The name is taken exactly as typed, with no trimming or check. The new row's
                    // id is then set on the model so that addSongs can target it.
                    playlist.setName(name.getText().toString());
                    playlist.setId(createPlaylist(context, playlist.getName()));
                    callback.onPlaylistSelected(playlist);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
