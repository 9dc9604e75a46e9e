/*
 * Callback that receives the chosen Playlist.
 */
package com.solnenia.musicdownloader.interfaces;

import com.solnenia.musicdownloader.data.model.Playlist;

public interface PlaylistCallback {

    void onPlaylistSelected(Playlist playlist);

}
