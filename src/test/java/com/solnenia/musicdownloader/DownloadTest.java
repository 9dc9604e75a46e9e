/*
 * Robolectric tests of downloads that RefereshService runs against the local BackendServer.
 * Robolectric records the services the app starts without running them, so runServiceRequest takes
 * each recorded intent and delivers it to one ServiceController that lives for the whole test.
 * Every click or notification action is followed by that call. Finished files are compared byte
 * for byte with the server's copy, notifications are read back as "title: text" strings, and a
 * notice's tap target is checked through a content-provider query. Two tests hold AsyncTask work
 * in a list to choose when each download body runs.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.OnlineTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.solnenia.musicdownloader.services.RefereshService;
import com.solnenia.musicdownloader.ui.activities.NewVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import example.backend.BackendServer;

/**
 * Downloads from a video's MP3 and MP4 buttons through RefereshService, their cancel, and the
 * system's download-complete notice.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private RecyclerView rows;
    /**
     * Built on the first request and then reused, so later requests reach the same service
     * instance and its running downloads.
     */
    private ServiceController<RefereshService> service;
    /**
     * Start ids are handed out in order: 1 for the first request, 2 for the next.
     */
    private int startId;

    @Before
    public void openVideo() throws Exception {
        BackendServer.start();
        // FileProvider caches its roots statically; clearing the cache makes the provider use the
        // storage folder set next.
        DownloadsListTest.resetFileProvider();
        // as on a device, the public folders are in the external storage
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        Intent intent = new Intent(app, NewVideoActivity.class).putExtra("id", "mr1003").putExtra("imageUrl", "");
        rows = Robolectric.buildActivity(NewVideoActivity.class, intent).setup().get().findViewById(R.id.commonrv);
        // The row for video mr1003 must be bound before its buttons can be clicked.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
    }

    /** Hands the next service request made by the app to the one running RefereshService. */
    private void runServiceRequest() {
        // Takes the oldest recorded start request; a test calls this once for each request it
        // expects.
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(RefereshService.class, intent).create();
        }
        // withIntent swaps in the new intent, so one controller serves requests with different
        // actions.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Each notification becomes one string, for example "Rain Dance Remix: Download
        // completed".
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            texts.add(Shadow.<ShadowNotification>extract(notification).getContentTitle() + ": "
                    + Shadow.<ShadowNotification>extract(notification).getContentText());
        }
        return texts;
    }

    /** The file that a tap on the notice opens, as its content provider describes it. */
    private Cursor opened(Notification notice) {
        // The notice's content intent is a PendingIntent; the data URI of its saved intent is
        // queried with the app's resolver.
        return app.getContentResolver().query(shadowOf(notice.contentIntent).getSavedIntent().getData(), null, null, null, null);
    }

    @Test
    public void mp3AndMp4LandInTheirFoldersWithProgressAndANotice() throws Exception {
        // Each case gives the file extension and the folder under AllDownloads where that file
        // lands.
        String[][] cases = {{"mp3", "audios"}, {"mp4", "videos"}};
        for (int i = 0; i < cases.length; i++) {
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(i == 0 ? R.id.downloadMp3 : R.id.downloadMp4).performClick();
            runServiceRequest();
            // A final copy for the lambda: one completed notice is expected after the MP3, and two
            // after the MP4.
            int done = i + 1;
            waitFor(() -> texts().stream().filter("Rain Dance Remix: Download completed"::equals).count() == done);
            File file = new File(downloads, "AllDownloads/" + cases[i][1] + "/Rain Dance Remix." + cases[i][0]);
            // The file must match, byte for byte, what BACKEND_DOWNLOAD_URL serves for mr1003 with
            // that extension.
            try (InputStream served = new URL(AppConstants.BACKEND_DOWNLOAD_URL + "mr1003." + cases[i][0]).openStream()) {
                assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
            }
            // the video is past 20 MiB: its progress still ends at 100 %
            assertEquals(100, shadowOf(shadowOf(notifications).getNotification(1)).getProgress());
            // The finished file must have been handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
            // the finished download's notification is taken away
            runServiceRequest();
            assertNull(shadowOf(notifications).getNotification(1));
        }
        // a tap on a notice opens its file through the app's file provider
        for (Notification notice : shadowOf(notifications).getAllNotifications()) {
            try (Cursor opened = opened(notice)) {
                opened.moveToFirst();
                assertTrue(opened.getLong(opened.getColumnIndex(OpenableColumns.SIZE)) > 0);
            }
        }
    }

    @Test
    public void aDownloadStartedAfterAnotherFinishedIsCancelledAlone() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // Download bodies are queued in held instead of run: held[0] is the first MP3, held[1] the
        // MP4 and held[2] the second MP3.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        for (int id : new int[]{R.id.downloadMp3, R.id.downloadMp4}) {
            row.findViewById(id).performClick();
            runServiceRequest();
        }
        // Finishes the first MP3; idling and the next request let the service close it out.
        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        runServiceRequest();
        // the MP3 again, while the MP4 runs: its Cancel stops it alone
        row.findViewById(R.id.downloadMp3).performClick();
        runServiceRequest();
        // The service's latest foreground notification belongs to the newest download, so its
        // first action targets the second MP3.
        shadowOf(service.get()).getLastForegroundNotification().actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        runServiceRequest();
        // The cancelled MP3 body runs first and the MP4 body after it, which shows that the cancel
        // does not reach the MP4.
        held.get(2).run();
        held.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        runServiceRequest();
        assertTrue(new File(downloads, "AllDownloads/videos/Rain Dance Remix.mp4").exists());
        // The MP3 path is empty at the end even though the first MP3 had finished, since the
        // cancelled download uses the same path.
        assertFalse(new File(downloads, "AllDownloads/audios/Rain Dance Remix.mp3").exists());
    }

    @Test
    public void aFailedDownloadTakesItsNotificationAwayAndCanBeTriedAgain() throws Exception {
        // The intent is built by hand for an id whose download is expected to fail.
        Intent download = new Intent(app, RefereshService.class).setAction("download").putExtra("id", "none.mp3")
                .putExtra("url", AppConstants.BACKEND_DOWNLOAD_URL + "none.mp3").putExtra("title", "None.mp3")
                .putExtra("nottitle", "None").putExtra("dir", downloads.getAbsolutePath());
        // There are two rounds; the second shows the same request can start again after the first
        // one failed.
        for (int i = 0; i < 2; i++) {
            app.startService(download);
            runServiceRequest();
            assertNotNull(shadowOf(notifications).getNotification(1));
            // Waits for the service's follow-up request after the failure, then runs it to clear
            // notification 1.
            waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            runServiceRequest();
            assertNull(shadowOf(notifications).getNotification(1));
        }
        assertTrue(texts().contains("Download cancelled: The file was not downloaded"));
    }

    @Test
    public void cancelStopsTheDownloadAndRemovesItsFile() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // The download body is held, so the cancel is handled before that body has run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.downloadMp4).performClick();
        runServiceRequest();
        shadowOf(notifications).getNotification(1).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        runServiceRequest();

        held.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(downloads, "AllDownloads/videos/Rain Dance Remix.mp4").exists());
        assertTrue(texts().contains("Download cancelled: The file was not downloaded"));
    }

    @Test
    public void systemDownloadCompletePostsItsNotice() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Enqueues a system download of mr1007.mp3 into Downloads, then marks it successful
        // through the shadow so the app's receiver sees a completed download.
        long id = manager.enqueue(new DownloadManager.Request(Uri.parse(AppConstants.BACKEND_DOWNLOAD_URL + "mr1007.mp3"))
                .setDestinationUri(Uri.fromFile(new File(downloads, "Blue Kettle.mp3"))));
        Shadow.<ShadowDownloadManager.ShadowRequest>extract(Shadow.<ShadowDownloadManager>extract(manager).getRequest(id))
                .setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Sends the completion broadcast carrying the download id; idling then runs the receiver.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, texts().size());
        // The title is the file name without its extension.
        assertEquals("Blue Kettle: Download completed", texts().get(0));
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        // A notice posted to a channel that was never created is not shown on current Android.
        assertNotNull(notifications.getNotificationChannel(notice.getChannelId()));
        try (Cursor opened = opened(notice)) {
            opened.moveToFirst();
            // The tap opens the downloaded file itself, as its display name shows.
            assertEquals("Blue Kettle.mp3", opened.getString(opened.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
