/*
 * Holds a directory File together with the songs found in it and a file count, all set and read
 * through plain accessors. Nothing keeps fileCount in step with the size of songList.
 */
package com.solnenia.musicdownloader.data.model;

import java.io.File;
import java.util.List;

public class Folder  {

    private List<Song> songList;
    private int fileCount;
    private File file;

    public int getFileCount() {
        return fileCount;
    }

    public List<Song> getSongList() {
        return songList;
    }

    public File getFile() {
        return file;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setSongList(List<Song> songList) {
        this.songList = songList;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
