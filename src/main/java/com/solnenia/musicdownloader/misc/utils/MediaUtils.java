/*
 * Builds Song objects for single file paths. getAudioSong asks the media store through
 * MediaCursorQuery; when the store has no row, it fills a Song from the file name and the duration
 * MediaMetadataRetriever reads. getVideoSong queries nothing and sets only the path and title.
 * getMediaDirectory goes through AppUtils.createDirectory, so the downloads root is created on
 * every call.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.solnenia.musicdownloader.data.loaders.MediaCursorQuery;
import com.solnenia.musicdownloader.data.model.Song;

import java.io.File;
import java.io.IOException;

/**
 * Songs of single files on the device.
 */
public class MediaUtils {

    /**
     * The song of the file at that path: its media store row (the first in sortOrder; null for the
     * store's own order), or, for a file the store does not know yet, its name and the duration
     * read from the file.
     */
    public static Song getAudioSong(String sortOrder, Context context, String path) {
        MediaCursorQuery query = new MediaCursorQuery(context);
        query.setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // The DATA column holds the absolute path and the match is exact, so the same file under
        // another path spelling finds no row.
        query.setSelection(MediaStore.Audio.Media.DATA + " = ?");
        query.setSelectionArgs(new String[]{path});
        query.setSortOrder(sortOrder);
        Song song = query.getResult();
        if (song != null) {
            return song;
        }
        song = new Song();
        song.setmSongPath(path);
        // The title is the file name with its extension, such as song.mp3.
        song.setTitle(new File(path).getName());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is text in ms; a file that has none gets 0.
            song.setDuration(duration == null ? 0 : Long.parseLong(duration));
        } catch (RuntimeException e) {
            // not a file the retriever can read: the duration stays 0
        } finally {
            try {
                // release runs even when setDataSource failed; the IOException it declares is only
                // printed.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return song;
    }

    /**
     * The folder the downloads go to: their audios and videos are in subfolders of it.
     */
    public static String getMediaDirectory() {
        return AppUtils.createDirectory("AllDownloads").getPath();
    }

    /**
     * The song of a video file: its path and name; the caller reads its duration.
     */
    public static Song getVideoSong(String sortOrder, Context context, String path) {
        Song song = new Song();
        song.setmSongPath(path);
        song.setTitle(new File(path).getName());
        return song;
    }
}
