/*
 * Listens for DownloadManager's completion broadcast and queries the finished download by its id.
 * Only when the status is successful does it post a notification that opens the file in a viewer,
 * plus a toast. The notification title is the file name without its extension, URL-decoded. For a
 * missing row or any other status, the receiver only closes the cursor.
 */
package com.solnenia.musicdownloader.misc;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.popular.music.download.myt.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Random;

public class DownloadRec extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // Falls back to -1 when the extra is missing; this value is used unchanged as the
            // query filter.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e("DownloadRec", "onReceive: " + id);
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            Cursor cursor = dm.query(query);
            // moveToFirst returns false when no row exists for this id, and then only the final
            // close runs.
            if (cursor != null && cursor.moveToFirst()) {
                if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                    // getPath turns the stored local file URI into a filesystem path for File.
                    String filePat = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                    // The cursor is closed right after reading, because the early return below
                    // would otherwise skip the close at the end.
                    cursor.close();
                    if (TextUtils.isEmpty(filePat)) return;
                    File file = new File(filePat);
                    Log.e("DownloadRec", "onReceive: " + file.getAbsolutePath());
                    // The title is the name up to the last dot, so Song.Name.mp3 gives Song.Name.
                    int lastIns = file.getName().lastIndexOf(".");
                    String titleF = file.getName().substring(0, lastIns);
                    try {
                        // URLDecoder turns %XX sequences and '+' into characters, e.g. My+Song%21
                        // becomes My Song!; the fallback replaces only %20 with spaces.
                        titleF = URLDecoder.decode(titleF, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        titleF = titleF.replaceAll("%20", " ");
                    }
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    RemoteViews contentView = new RemoteViews(context.getPackageName(),
                            R.layout.new_head_notify);
                    contentView.setTextViewText(R.id.small_title, titleF);
                    String type = "/";
                    if (file.getName().endsWith(".mp4")) {
                        type = "video/*";
                    } else {
                        type = "audio/*";
                    }
                    // The ".files" authority must match the declared FileProvider, or
                    // getUriForFile throws IllegalArgumentException.
                    viewIntent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", file), type);
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    // This shares its channel id with CancelReceiver but uses IMPORTANCE_DEFAULT,
                    // whereas CancelReceiver uses IMPORTANCE_HIGH. Whichever runs first fixes the
                    // importance, because creating the channel again does not change it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String name = "SMN Service";
                        String description = "StreamTube";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel("SampleUserMusicDownloader", name,
                                importance);
                        mChannel.setDescription(description);
                        mChannel.enableVibration(true);
                        notificationManager.createNotificationChannel(mChannel);
                    }
                    contentView.setTextViewText(R.id.small_artist, context.getString(R.string.download_completed));
                    // The fixed request code 450 is used for every completion here, combined with
                    // FLAG_ONE_SHOT so the intent fires once.
                    PendingIntent pintent = PendingIntent.getActivity(context, 450, viewIntent
                            , PendingIntent.FLAG_ONE_SHOT);
                    Notification notify = new NotificationCompat.Builder(context, "SampleUserMusicDownloader")
                            .setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setContentTitle(titleF)
                            .setContentText(context.getString(R.string.download_completed))
                            .setContentIntent(pintent)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_MAX)
                            .build();
                    Random rand = new Random();
                    notify.flags |= Notification.FLAG_AUTO_CANCEL;
                    // A random id lets successive completions normally stack as separate
                    // notifications instead of replacing each other.
                    notificationManager.notify(rand.nextInt(), notify);
                    Toast.makeText(context, context.getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                }
            }
            // This close covers the paths that did not already close the cursor: no row, or a
            // status other than successful.
            if (cursor != null && !cursor.isClosed())
                cursor.close();

        }
    }
}
