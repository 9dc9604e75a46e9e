/*
 * Lists each regular file directly inside the AudioCutter folder under the public Downloads
 * directory. Each file becomes its own Folder carrying a Song that MediaUtils builds from the
 * file, and the Song's title is replaced by the bare file name. Without READ_EXTERNAL_STORAGE the
 * loader returns an empty list, and it returns null when the folder cannot be listed.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.Folder;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.misc.utils.MediaUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CutterFolderLoader extends ResultCachingLoader<List<com.solnenia.musicdownloader.data.model.Folder>>

{
	File cutterDirectory;
	public CutterFolderLoader(Context context) {
		super(context);
		// The path is fixed when the loader is built, and the folder may not exist yet; a missing
		// folder shows up only later, as a null from listFiles.
		cutterDirectory=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/AudioCutter/");
	}

	@Override
	public List<Folder> loadInBackground() {
		List<com.solnenia.musicdownloader.data.model.Folder> mFolderList = new ArrayList<>();
		List<Song> songList = new ArrayList<>();
		if (PermissionChecker.checkCallingOrSelfPermission(getContext(),Manifest.permission.READ_EXTERNAL_STORAGE)
				== PermissionChecker.PERMISSION_GRANTED) {
			if(cutterDirectory == null || TextUtils.isEmpty(cutterDirectory.getAbsolutePath())) {
				return Collections.emptyList();
			}
			File [] allHaveMusicFile = cutterDirectory.listFiles();
			// listFiles gives null when the path is missing or is not a directory; this branch
			// returns null rather than an empty list, so callers must handle both results.
			if(allHaveMusicFile == null) return null;
			for (File file : allHaveMusicFile) {
				// Subdirectories and other non-regular entries are skipped, so nested folders are
				// never searched.
				if(file.isFile() && file.exists()) {
					String path = file.getAbsolutePath();
					Folder folder = new Folder();
					Song song = MediaUtils.getAudioSong(PrefsManager.peekInstance().getSongSortOrder(), getContext(), path);
					// The title becomes the file name without its extension, so "ring.mp3" gives
					// "ring"; a name without a dot is kept whole.
					int dot = file.getName().lastIndexOf(".");
					song.setTitle(dot == -1 ? file.getName() : file.getName().substring(0,dot));
					song.setShowItem(false);
					songList.add(song);
					if (songList.size() > 0) {
						folder.setFile(file);
						// Each Folder here stands for a single file, so its count is always 1.
						folder.setFileCount(1);
						folder.setSongList(songList);
						mFolderList.add(folder);
					}
				}
			}
			// An existing folder that holds no regular files ends up here and returns an empty
			// list.
			if (mFolderList.size() > 0) {
				return mFolderList;
			} else {
				return Collections.emptyList();
			}
		} else {
			return Collections.emptyList();
		}
	}
}
