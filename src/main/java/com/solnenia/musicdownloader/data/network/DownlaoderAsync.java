/*
 * Set up through setters (id, file, url, listener) before execute. doInBackground runs the request
 * synchronously through the shared Retrofit client, copies the body to the file in 8 KB chunks and
 * returns one of three result codes. onPostExecute turns that code into a single listener call.
 * The cancel check rereads PrefsManager before each chunk is written, so a cancel takes effect
 * within one buffer.
 */
package com.solnenia.musicdownloader.data.network;

import android.os.AsyncTask;

import com.solnenia.musicdownloader.interfaces.DownloadListerner;
import com.solnenia.musicdownloader.interfaces.DownloadProgressListener;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Streams the URL into the file off the main thread and reports to the listener on the main
 * thread: progress at each whole percent, then complete, failed, or ongoingCancelled once the
 * download's id stands in the cancel markers that "removenotify" sets.
 */
public class DownlaoderAsync extends AsyncTask<Void, Integer, Integer> {

    /**
     * Result codes passed from doInBackground to onPostExecute; they are used only inside this
     * class.
     */
    private static final int COMPLETE = 0;
    private static final int FAILED = 1;
    private static final int CANCELLED = 2;

    private int id;
    private DownloadProgressListener listener;
    private File file;
    private String url;

    public void setId(int id) {
        this.id = id;
    }

    public void setFileProgressListerner(DownloadProgressListener listener) {
        this.listener = listener;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private boolean isCancelledByUser() {
        PrefsManager prefs = PrefsManager.peekInstance();
        // A match with either of the two stored cancel ids stops this task.
        return prefs.getCancelDownloads() == id || prefs.getCancelDownloadsAl() == id;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            Response<ResponseBody> response = RetrofitClient.getClientConvertor().create(DownloadListerner.class).downloadFile(url).execute();
            // A failed status or an empty body counts as FAILED before the file is opened, so no
            // file is created in that case.
            if (!response.isSuccessful() || response.body() == null) {
                return FAILED;
            }
            // Try-with-resources closes the output stream, input stream and body in reverse order
            // on every exit, including the cancelled return. A cancelled download leaves the
            // partly written file in place.
            try (ResponseBody body = response.body(); InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                // This is -1 when the server sends no length. In that case no progress is
                // published, only the final result.
                long length = body.contentLength();
                long done = 0;
                // Starts at -1, so the first computed percent always differs from it and is
                // published.
                int percent = -1;
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelledByUser()) {
                        return CANCELLED;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // Publishes only when the whole percent changes. For a 10,000,000-byte body
                    // read in full 8192-byte chunks, the first chunk (0%) publishes, the next
                    // eleven stay at 0% and do not, and the thirteenth (106,496 bytes, 1%)
                    // publishes again.
                    if (length > 0 && done * 100 / length != percent) {
                        percent = (int) (done * 100 / length);
                        // Sends the total and done byte counts, not the percent, cast to int, so
                        // counts past 2,147,483,647 bytes overflow.
                        publishProgress((int) length, (int) done);
                    }
                }
            }
            return COMPLETE;
        } catch (IOException | RuntimeException e) {
            return FAILED;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread. The listener must be set before execute, because it is called
        // here without a null check.
        listener.progress(values[0], values[1]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == COMPLETE) {
            listener.complete();
        } else if (result == CANCELLED) {
            listener.ongoingCancelled(id);
        } else {
            listener.failed();
        }
    }
}
