/*
 * Manages favorite tracks. addFavorite looks up one track by its MediaStore id through
 * MediaCursorQuery and stores the result in a FavoritesDatabase named "Favorites". isFavorite and
 * removeFavorite go straight to that database. Each database access is followed by close().
 */
package com.solnenia.musicdownloader.helpers;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.solnenia.musicdownloader.data.loaders.MediaCursorQuery;

public class FavoritesManager {
    private MediaCursorQuery mediaQuery;
    private FavoritesDatabase favorites;

    public FavoritesManager(Context context) {
        this.mediaQuery = new MediaCursorQuery(context);
        this.favorites = new FavoritesDatabase(context, "Favorites", true);
        // Querying is enabled once, here, and addFavorite only proceeds while canQuery() reports
        // true.
        this.mediaQuery.setQueryEnabled(true);
    }

    public void addFavorite(long id) {
        String[] columns = new String[]{MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.ARTIST_ID,
                MediaStore.Audio.AudioColumns.TRACK,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.DATA};

        if (mediaQuery.canQuery()) {
            mediaQuery.setUri(Uri.parse("" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
            mediaQuery.setSortOrder(MediaStore.Audio.Media.TITLE);
            // The id is bound to the ? placeholder in the selection, and because _ID is the
            // MediaStore primary key, at most one track matches.
            mediaQuery.setSelectionArgs(new String[]{"" + id});
            mediaQuery.setSelection(MediaStore.Audio.Media._ID + "= ?");
            mediaQuery.setProjection(columns);
            // Nothing is written to the database when the lookup gives no result.
            if (mediaQuery.getResult() != null) {
                favorites.add(mediaQuery.getResult());
                favorites.close();
            }
        }
    }

    public boolean isFavorite(long id) {
        // The result is read before close(), because the database is closed after every call.
        boolean isFavorite = favorites.contains(id);
        favorites.close();
        return isFavorite;
    }

    public void removeFavorite(long id) {
        favorites.remove(id);
        favorites.close();
    }
}
