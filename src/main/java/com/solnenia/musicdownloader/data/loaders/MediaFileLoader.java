/*
 * Lists the files in the audios or videos folder under MediaUtils.getMediaDirectory() and turns
 * each regular file that has an extension into a RelatedItem. Names ending in .mp3 or .m4a get an
 * audio Song. Names ending in .mp4 get a video Song whose duration is read with a single
 * MediaMetadataRetriever, reused for every file and released after the loop. Files with other
 * extensions are still listed, without a song. Without READ_EXTERNAL_STORAGE, or when the folder
 * cannot be listed, the result is an empty list.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.Manifest;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.RelatedItem;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.misc.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

public class MediaFileLoader extends ResultCachingLoader<List<RelatedItem>> {
  private String mediaType;

  public MediaFileLoader(Context context, String mediaType) {
    super(context);
    this.mediaType = mediaType;
  }

  /**
   * Lombok's SneakyThrows lets a checked exception from the body leave the method without being
   * declared.
   */
  @SneakyThrows
  @Nullable @Override public List<RelatedItem> loadInBackground() {
    if (PermissionChecker.checkCallingOrSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
        == PermissionChecker.PERMISSION_GRANTED) {
      List<RelatedItem> mRelatedItemList = new ArrayList<>();
      // The match ignores case, and any value other than "audios" selects the videos folder, so
      // "Audios" reads audio files but "audio" reads videos.
      String folderName = mediaType.equalsIgnoreCase("audios") ? "/audios/" : "/videos/";
      File intpath = new File(MediaUtils.getMediaDirectory() + folderName);
      // listFiles is null when the folder is missing or is not a directory.
      if (intpath.listFiles() == null) {
        return Collections.emptyList();
      }
      File[] files = intpath.listFiles();
      if (files == null) return Collections.emptyList();
      MediaMetadataRetriever retriver = new MediaMetadataRetriever();
      for (int i = 0; i < files.length; i++) {
        File file = files[i];
        String path = file.getAbsolutePath();
        if (file.exists()) {
          if (!file.isDirectory()) {
            int index = file.getName().lastIndexOf(".");
            // A name with no dot is skipped entirely; "clip.mp4" gives the name "clip".
            if (index != -1) {
              String videoName = file.getName().substring(0, index);
              RelatedItem relatedItem = new RelatedItem(path, videoName, path);
              // endsWith is case-sensitive, so "SONG.MP3" matches neither branch and is listed
              // without a song.
              if (file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a")) {
                Song song = MediaUtils.getAudioSong(null, getContext(), path);
                if (song != null) {
                  relatedItem.setAudioSong(song);
                }
              } else if (file.getName().endsWith(".mp4")) {
                Song song = MediaUtils.getVideoSong(null, getContext(), path);
                long duration = 0;
                try {
                  retriver.setDataSource(getContext(), Uri.fromFile(file));
                  // The duration comes back as a string of milliseconds. When it is missing or
                  // empty, or the file cannot be read, the duration stays 0.
                  String durationStr =
                      retriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                  if (!TextUtils.isEmpty(durationStr)) {
                    duration = Long.parseLong(durationStr);
                  }
                } catch (RuntimeException e) {
                  // not a file the retriever can read: it is still listed
                }

                // The duration is set only on a video Song that was created; an item whose Song
                // came back null is still added, with no video song.
                if (song != null) {
                  song.setDuration(duration);
                  relatedItem.setVideoSong(song);
                }
              }
              mRelatedItemList.add(relatedItem);
            }
          }
        }
      }
      // A single release after the loop covers the retriever that every file shared.
      retriver.release();
      if (mRelatedItemList.size() > 0) {
        return mRelatedItemList;
      } else {
        return Collections.emptyList();
      }
    } else {
      return Collections.emptyList();
    }
  }
}
