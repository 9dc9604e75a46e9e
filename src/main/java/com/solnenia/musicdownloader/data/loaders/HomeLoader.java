/*
 * Builds the sections of the home screen as a list of Home entries, each with a type number, a
 * header and one list of songs, albums or artists. It reads up to ten favorite and ten recently
 * played songs from two FavoritesDatabase tables. When READ_EXTERNAL_STORAGE is granted it then
 * queries MediaStore for music tracks, albums and artists. A source that yields nothing adds no
 * section. Without the permission the result is empty, which also drops the favorite and recent
 * sections already built. The sections are finally sorted by header in reverse order.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.provider.MediaStore.Audio.ArtistColumns;
import android.provider.MediaStore.Audio.AudioColumns;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.Album;
import com.solnenia.musicdownloader.data.model.Artist;
import com.solnenia.musicdownloader.data.model.Home;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.helpers.FavoritesDatabase;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeLoader extends ResultCachingLoader<List<Home>> {

  /**
   * selection and sortOrder are used only by the tracks query; selectionArgs stays null, so the
   * selection is applied as written.
   */
  private String selection = null;
  private String sortOrder = null;
  private String[] selectionArgs = null;
  private FavoritesDatabase recentlyPlayedDb;
  private FavoritesDatabase favoritesDb;
  /**
   * Rebuilt from scratch on every load, so sections from an earlier run never carry over.
   */
  private List<Home> homeItems;

  public HomeLoader(Context context) {
    super(context);
    recentlyPlayedDb = new FavoritesDatabase(context, "RecentlyPlayed", true);
    favoritesDb = new FavoritesDatabase(context, "Favorites", true);
    // Keeps only MediaStore rows whose IS_MUSIC flag is non-zero.
    setSelection(MediaStore.Audio.Media.IS_MUSIC + " !=0");
    // The sort order is read once, here; a later preference change takes effect only through
    // setSortOrder before the next load.
    setSortOrder(PrefsManager.peekInstance().getSongSortOrder());
  }

  public void setSelection(String selection) {
    this.selection = selection;
  }

  @Nullable @Override public List<Home> loadInBackground() {
    homeItems=new ArrayList<>();
    List<Song> mAudioInfoList = new ArrayList<>();
    List<Album> mAlbumArtistList = new ArrayList<>();
    List<Artist> mArtistArrayList = new ArrayList<>();
    // Newest ten rows first, by descending _ID, and the table is closed as soon as they are read.
    List<Song> mRecentSongs = recentlyPlayedDb.getSongs(10,BaseColumns._ID + " DESC");
    recentlyPlayedDb.close();

    List<Song> mFavoriteSongs = favoritesDb.getSongs(10,BaseColumns._ID + " DESC");
    favoritesDb.close();
    if (mFavoriteSongs != null && mFavoriteSongs.size() > 0) {
      // The Home arguments are type, header, songs, albums and artists; only the list that matches
      // the section is filled and the other two are null.
      Home home = new Home(6, "Recent Fav", mFavoriteSongs, null, null);
    homeItems.add(home);
    }
    if (mRecentSongs != null && mRecentSongs.size()>0 ) {
      Home home = new Home(3, "Recent Played", mRecentSongs, null, null);
      homeItems.add(home);
    }

    // The permission is checked after the database reads, so those reads run even when the method
    // then returns an empty list.
    if (PermissionChecker.checkCallingOrSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
        == PermissionChecker.PERMISSION_GRANTED) {
      Cursor cursor;
      // A null projection returns every column. The indexes are resolved once, before the loop,
      // and reused for every row.
      cursor = getContext().getContentResolver()
          .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs,
              sortOrder);
      if (cursor != null) {
        // moveToFirst is false for an empty cursor, so the do-while body never runs on a table
        // with no rows.
        if (cursor.moveToFirst()) {
          int idColumn = cursor.getColumnIndex(BaseColumns._ID);
          int nameColumn = cursor.getColumnIndex(AudioColumns.TITLE);
          int artistColumn = cursor.getColumnIndex(AudioColumns.ARTIST);
          int albumColumn = cursor.getColumnIndex(AudioColumns.ALBUM);
          int albumIdColumn = cursor.getColumnIndex(AudioColumns.ALBUM_ID);
          int trackColumn = cursor.getColumnIndex(AudioColumns.TRACK);
          int filePathColumn = cursor.getColumnIndex(AudioColumns.DATA);
          int yearColumn = cursor.getColumnIndex(AudioColumns.YEAR);
          int artistIdColumn = cursor.getColumnIndex(AudioColumns.ARTIST_ID);
          do {
            long thisId = cursor.getLong(idColumn);
            String thisTitle = cursor.getString(nameColumn);
            String thisArtist = cursor.getString(artistColumn);
            String thisAlbum = cursor.getString(albumColumn);
            long albumId = cursor.getLong(albumIdColumn);
            int trackNo = cursor.getInt(trackColumn);
            String songPath = cursor.getString(filePathColumn);
            String year = cursor.getString(yearColumn);
            long artistId = cursor.getLong(artistIdColumn);
            Song song = new Song();
            song.setAlbum(thisAlbum);
            song.setmSongPath(songPath);
            song.setArtist(thisArtist);
            song.setId(thisId);
            song.setAlbumId(albumId);
            song.setTrackNumber(trackNo);
            song.setTitle(thisTitle);
            song.setYear(year);
            song.setArtistId(artistId);
            mAudioInfoList.add(song);
          } while (cursor.moveToNext());
        }
        // Closed whether or not any rows were read.
        cursor.close();
      }
      if (mAudioInfoList.size()>0){
        Home home = new Home(1, "All Music", mAudioInfoList, null, null);
        homeItems.add(home);
      }
      // Albums are not filtered and are sorted by the separate album sort preference.
      Cursor cursor1 = getContext().getContentResolver()
          .query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null,
              PrefsManager.peekInstance().getAlbumSortOrder());
      if (cursor1 != null) {
        if (cursor1.moveToFirst()) {
          int albumNameColumn = cursor1.getColumnIndex(AlbumColumns.ALBUM);
          int albumIdColumn = cursor1.getColumnIndex(BaseColumns._ID);
          int artistNameColumn = cursor1.getColumnIndex(AlbumColumns.ARTIST);
          int tracksColumn = cursor1.getColumnIndex(AlbumColumns.NUMBER_OF_SONGS);
          int yearColumn = cursor1.getColumnIndex(AlbumColumns.FIRST_YEAR);
          do {
            String thisAlbumName = cursor1.getString(albumNameColumn);
            long thisAlbumId = cursor1.getLong(albumIdColumn);
            String thisAlbumArtistName = cursor1.getString(artistNameColumn);
            int year = cursor1.getInt(yearColumn);
            int noOfTrack = cursor1.getInt(tracksColumn);
            Album album = new Album();
            album.setArtistName(thisAlbumArtistName);
            album.setAlbumName(thisAlbumName);
            album.setId(thisAlbumId);
            album.setTrackCount(noOfTrack);
            album.setYear(year);
            mAlbumArtistList.add(album);
          } while (cursor1.moveToNext());
        }
        cursor1.close();
      }
      if (mAlbumArtistList.size()>0) {
        Home home = new Home(5, "Album", null, mAlbumArtistList, null);
        homeItems.add(home);
      }


      ContentResolver cr = getContext().getContentResolver();
      String mSortOrder = PrefsManager.peekInstance().getArtistSortOrder();
      // Artists are not filtered either and use the artist sort preference.
      Cursor cur = cr.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, null, null, null,
          mSortOrder);
      if (cur != null) {
        if (cur.moveToFirst()) {
          int idColumn = cur.getColumnIndex(BaseColumns._ID);
          int nameColumn = cur.getColumnIndex(ArtistColumns.ARTIST);
          int totalAlbum = cur.getColumnIndex(ArtistColumns.NUMBER_OF_ALBUMS);
          int totalTracks = cur.getColumnIndex(ArtistColumns.NUMBER_OF_TRACKS);
          do {
            long thisId = cur.getLong(idColumn);
            String thisName = cur.getString(nameColumn);
            int noOfAlbum = cur.getInt(totalAlbum);
            int noofTracks = cur.getInt(totalTracks);
            Artist artist = new Artist(thisId, thisName, noOfAlbum, noofTracks);
            mArtistArrayList.add(artist);
          } while (cur.moveToNext());
        }
        cur.close();
      }
      if (mArtistArrayList.size() > 0) {
        Home home = new Home(4, "Artist", null, null, mArtistArrayList);
        homeItems.add(home);
      }
    } else {
      return Collections.emptyList();
    }
    // Headers are compared o2 to o1, which gives descending order: "Recent Played", "Recent Fav",
    // "Artist", "All Music", "Album". "Recent Played" comes first because 'P' sorts after 'F'.
    Collections.sort(homeItems, new Comparator<Home>() {
      @Override public int compare(Home o1, Home o2) {
        return o2.getHeaderName().compareTo(o1.getHeaderName());
      }
    });
    return homeItems;
  }

  public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
  }
}
