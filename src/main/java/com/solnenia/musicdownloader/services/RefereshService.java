/*
 * Runs one background download per "download" intent and shows a notification for each, then
 * clears a download's notification and state when a "removenotify" intent arrives. Two static
 * lists are shared by every instance in the process: one holds the download ids from the "id"
 * extra, the other holds the notification ids in use. Each download posts an ongoing notification
 * with a Cancel action and hands the url and target file to DownlaoderAsync. That task's listener
 * callbacks update the progress bar, send cancel or completion broadcasts to CancelReceiver, and
 * start a media scan. While any download id is listed, onDestroy and onTaskRemoved only detach the
 * notification.
 */
package com.solnenia.musicdownloader.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.network.DownlaoderAsync;
import com.solnenia.musicdownloader.interfaces.DownloadProgressListener;
import com.solnenia.musicdownloader.misc.CancelReceiver;
import com.solnenia.musicdownloader.misc.utils.FileUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.io.File;
import java.util.ArrayList;

public class RefereshService extends Service {

    private static final String TAG = RefereshService.class.getSimpleName();

    /**
     * Ids of downloads started and not yet cleared. Being static, the list outlives one service
     * instance, so a restarted instance in the same process still rejects a repeated id.
     */
    private static ArrayList<String> downloadIdList = new ArrayList<>();

    /**
     * The notification ids in use; an id is free again once "removenotify" takes its
     * notification away.
     */
    private static ArrayList<Integer> notificationIdList = new ArrayList<>();

    /**
     * Sends the same "canceldownload" extras as the notification's Cancel action, but with
     * showcancell chosen by the caller: the completion path passes 0, the failure path and the
     * action pass 1.
     */
    private void cancelNotifi(int notificationId, File files, String ids, int showcancell){
        Intent intent = new Intent(this, CancelReceiver.class);
        intent.setAction("canceldownload");
        intent.putExtra("downloadid", notificationId);
        intent.putExtra("filePath", files.getAbsolutePath());
        intent.putExtra("tag", ids);
        intent.putExtra("showcancell", showcancell);
        sendBroadcast(intent);
    }


    /**
     * The request code (launch, given the notification id) keeps each download's PendingIntent
     * distinct. FLAG_UPDATE_CURRENT then replaces only that download's extras, since extras alone
     * do not make two PendingIntents differ.
     */
    public PendingIntent getDismissIntent(int notificationId, @NonNull Context context, String filename, String ids, int launch) {
        Intent intent = new Intent(context, CancelReceiver.class);
        intent.setAction("canceldownload");
        intent.putExtra("downloadid", notificationId);
        intent.putExtra("filePath", filename);
        intent.putExtra("tag", ids);
        intent.putExtra("showcancell", 1);

        return PendingIntent.getBroadcast(context, launch, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started only with intents; it offers no binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
    }


    @Override
    public void onDestroy() {
        if (downloadIdList != null && downloadIdList.size() > 0){
            Log.e(TAG, "not onDestroy: ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                stopForeground(Service.STOP_FOREGROUND_DETACH);
            else
                stopForeground(false);
        } else {
            Log.e(TAG, "onDestroy: ");
            super.onDestroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from the system restarting the service because of START_STICKY; such
        // a start does nothing.
        Log.e(TAG, "onStartCommand: " + (intent != null ? intent.getAction() : null));
        if (intent != null) {
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("download")) {
                String url = intent.getStringExtra("url");
                String title = intent.getStringExtra("title");
                String id = intent.getStringExtra("id");
                String nottitle = intent.getStringExtra("nottitle");
                String dir = intent.getStringExtra("dir");
                File file = new File(dir, title);

                String filetype;
                if (file.getName().endsWith(".mp4"))
                    filetype = "video/*";
                else
                    filetype = "audio/*";
                // A start whose id is still listed is ignored entirely, so no second notification
                // or task is created for it.
                if (!downloadIdList.contains(id)) {
                    final int notificationId;

                    // Clears cancel values left by an earlier "removenotify", which stores a
                    // notification id in both.
                    PrefsManager.peekInstance().setCancelDownloads(0);
                    PrefsManager.peekInstance().setCancelDownloadsAl(0);

                    downloadIdList.add(id);
                    // This timestamp is only logged.
                    long name = System.currentTimeMillis();
                    // The lowest id not in use: a lone download gets 1, a second concurrent one 2.
                    int freeId = 1;
                    while (notificationIdList.contains(freeId))
                        freeId++;
                    notificationId = freeId;
                    notificationIdList.add(notificationId);
                    Log.e("time", "onStartCommand: " + name);
                    final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                    // One notification channel for all downloads, created on API 26+ before the
                    // builder's notification is posted.
                    final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Downloader Service");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("Downloader Service",
                                "Downloader Service", NotificationManager.IMPORTANCE_HIGH);
                        notificationManager.createNotificationChannel(channel);
                    }

                    PendingIntent.getBroadcast(this, notificationId,
                            new Intent(), PendingIntent.FLAG_ONE_SHOT);
                    final PendingIntent dismissPendingIntent = getDismissIntent(notificationId, this, file.getAbsolutePath(), id, notificationId);

                    // The notification is ongoing and not auto-cancelled, so it stays until it is
                    // cancelled by id. The progress bar is indeterminate until the first progress
                    // callback.
                    notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                            .setAutoCancel(false)
                            .setWhen(System.currentTimeMillis())
                            .setOngoing(true)
                            .setOnlyAlertOnce(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .addAction(R.drawable.ic_close_white_24dp, getString(R.string.cancel), dismissPendingIntent)
                            .setContentTitle(getString(R.string.download_started))
                            .setContentText(nottitle)
                            .setProgress(0, 0, true);

                    final Notification build = notificationBuilder.build();
                    // On API 26+ the notification is posted through startForeground and detached
                    // right after, so it stays visible while the service leaves the foreground
                    // state; older versions post it with notify.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForeground(notificationId, build);
                    } else {
                        notificationManager.notify(notificationId, build);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        stopForeground(Service.STOP_FOREGROUND_DETACH);
                    else
                        stopForeground(false);

                    // Each download gets its own task. The id set on it is what ongoingCancelled
                    // compares against.
                    DownlaoderAsync async = new DownlaoderAsync();
                    async.setId(notificationId);
                    async.setFileProgressListerner(new DownloadProgressListener() {

                        @Override
                        public void failed() {
                            // The failure path sends the same extras as the Cancel action. The
                            // notification id is freed only by a later "removenotify".
                            cancelNotifi(notificationId, file, id, 1);
                        }

                        @Override
                        public void progress(int max, int current) {
                            // Percent of the total: max 200, current 50 gives 25. max must be
                            // non-zero; the product is taken in long, as files pass 20 MiB.
                            int download = (int) ((current * 100L) / max);
                            // Each call rebuilds the notification and reposts it under the same
                            // id; setOnlyAlertOnce keeps these reposts silent.
                            notificationBuilder.setContentTitle(getString(R.string.downloading));
                            notificationBuilder.setProgress(100, download, false);
                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }

                        @Override
                        public void complete() {
                            PrefsManager.peekInstance().setCancelDownloads(0);
                            PrefsManager.peekInstance().setCancelDownloadsAl(0);

                            // showcancell 0 here is what separates completion from the failure
                            // path and the Cancel action, which send 1.
                            cancelNotifi(notificationId, file, id, 0);

                            if (file != null && file.exists()) {
                                MediaScannerConnection.scanFile(RefereshService.this, new String[]{file.getAbsolutePath()}, new String[]{filetype},
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.e("RefereshService", "scanned --> " + path);
                                            }
                                        });
                                // The id leaves the list here only when the file exists; otherwise
                                // it stays listed until a "removenotify" carries it as "tag".
                                if (downloadIdList != null && downloadIdList.size() > 0) {
                                    downloadIdList.remove(id);
                                }
                            }
                            // A second broadcast, separate from the cancel extras, carries the
                            // title and path of the finished file.
                            Intent intent = new Intent(RefereshService.this, CancelReceiver.class);
                            intent.setAction("downloadcompleted");
                            intent.putExtra("nottitle", nottitle);
                            intent.putExtra("filePath", file.getAbsolutePath());
                            sendBroadcast(intent);
                        }

                        @Override
                        public void ongoingCancelled(int downloadid) {
                            // The callback acts only for this download's own notification id. The
                            // cancel values are reset and the partial file is deleted.
                            if (downloadid == notificationId) {
                                PrefsManager.peekInstance().setCancelDownloads(0);
                                PrefsManager.peekInstance().setCancelDownloadsAl(0);
                                if (file != null)
                                    FileUtils.delete(file);
                            }
                        }
                    });
                    async.setFile(new File(dir, title));
                    async.setUrl(url);
                    async.execute();
                }
            } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("removenotify")) {
                // "id" is the notification id (0 when absent) and "tag" is the download id string.
                // Freeing a notification id makes it the lowest free one: with 1 and 2 in use,
                // removing 1 makes the next download take 1.
                int id = intent.getIntExtra("id", 0);
                String ids = intent.getStringExtra("tag");
                Log.e("removenotify", "id: " + id + " " + ids);
                NotificationManagerCompat.from(this).cancel(id);
                // Integer.valueOf makes this remove(Object), which removes the value; a plain int
                // would call remove(int) and remove by index.
                notificationIdList.remove(Integer.valueOf(id));
                stopForeground(true);
                // Both cancel values take the removed notification id, the opposite of the resets
                // to 0 elsewhere.
                PrefsManager.peekInstance().setCancelDownloads(id);
                PrefsManager.peekInstance().setCancelDownloadsAl(id);
                if (downloadIdList != null && downloadIdList.size() > 0) {
                    downloadIdList.remove(ids);
                }
            }
        }
        // START_STICKY asks the system to restart the service after its process is killed, with a
        // null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The same check as onDestroy: with downloads listed, the notification is only detached
        // and super is skipped.
        if (downloadIdList != null && downloadIdList.size() > 0){
            Log.e(TAG, "not onTaskRemoved: ");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                stopForeground(Service.STOP_FOREGROUND_DETACH);
            else
                stopForeground(false);
        } else {
            Log.e(TAG, "onTaskRemoved: ");
            super.onTaskRemoved(rootIntent);
        }
    }
}
