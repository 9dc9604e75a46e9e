/*
 * Returns the most recent songs from a FavoritesDatabase opened under the name "RecentlyPlayed",
 * highest _ID first, capped at the limit given at construction. Both the load and clearHistory
 * close the database when they finish.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.content.Context;
import android.provider.BaseColumns;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.helpers.FavoritesDatabase;
import com.solnenia.musicdownloader.data.model.Song;

import java.util.List;

public class RecentlyPlayedLoader extends ResultCachingLoader<List<Song>> {
    /**
     * Descending row id puts the entry with the largest _ID first.
     */
    private String sortOrder = BaseColumns._ID + " DESC";
    private FavoritesDatabase playHistory;
    private int limit;

    public RecentlyPlayedLoader(Context context, int limit) {
        super(context);
        this.playHistory = new FavoritesDatabase(context, "RecentlyPlayed", true);
        this.limit = limit;
    }

    public void clearHistory() {
        playHistory.clearAll();
        playHistory.close();
    }

    @Override
    public List<Song> loadInBackground() {
        List<Song> songs = playHistory.getSongs(limit, sortOrder);
        playHistory.close();
        return songs;

    }
}
