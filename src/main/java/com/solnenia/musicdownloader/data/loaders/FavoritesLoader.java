/*
 * Reads up to limit songs from the "Favorites" table of a FavoritesDatabase, newest first, and
 * closes the database after each load. The owner calls release() when done with the loader, which
 * cleans up and closes the database.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.content.Context;
import android.provider.BaseColumns;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.helpers.FavoritesDatabase;

import java.util.List;

public class FavoritesLoader extends ResultCachingLoader<List<Song>> {
    private FavoritesDatabase database;
    /**
     * Sorting by _ID descending puts the most recently inserted favorites first.
     */
    private String sortOrder = BaseColumns._ID + " DESC";
    private int limit;


  /**
   * limit is passed straight to the query as the maximum number of songs returned.
   */
  public FavoritesLoader(Context context, int limit) {
    super(context);
    database = new FavoritesDatabase(context, "Favorites",
        true);
    this.limit=limit;
  }

  public void release() {
    database.cleanup();
    database.close();
  }

  @Override public List<Song> loadInBackground() {
    List<Song> mSongList = database.getSongs(limit, sortOrder);
    database.close();
    return mSongList;

  }
}
