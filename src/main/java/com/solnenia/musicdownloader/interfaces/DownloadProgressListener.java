/*
 * Download progress callback that reports byte counts, completion, failure, or cancellation by id.
 */
package com.solnenia.musicdownloader.interfaces;

public interface DownloadProgressListener {
    void progress(int fileLength, int downloadedBytes);

    void complete();

    void failed();

    void ongoingCancelled(int id);

}
