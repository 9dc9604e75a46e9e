/*
 * Broadcast receiver that handles three action strings, matched case-insensitively, for download
 * notifications. "canceldownload" asks RefereshService to remove the progress notification. When
 * the sender set showcancell to 1, it also resets both cancel counters in PrefsManager, deletes
 * the partial file and posts a cancelled notice. "cancelnotification" cancels the tagged
 * notification and the AndroidNetworking request carrying the same tag. "downloadcompleted" posts
 * a notification that opens the finished file in a viewer, then shows a toast.
 */
package com.solnenia.musicdownloader.misc;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.FileUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.services.RefereshService;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public class CancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The nested null checks guarantee that equalsIgnoreCase is never called on a null action;
        // an intent with no action does nothing.
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getAction().equalsIgnoreCase("canceldownload")) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    // downloadid defaults to 0 when the extra is missing, so the removal request
                    // then targets id 0.
                    int id = intent.getIntExtra("downloadid", 0);
                    String filePath = intent.getStringExtra("filePath");
                    String tag = intent.getStringExtra("tag");
                    int showcancell = intent.getIntExtra("showcancell", 0);
                    Log.e("cr", "id: " + id + " " + tag);
                    // Removal is delegated to RefereshService with action removenotify and the
                    // id/tag pair, and it is started whatever showcancell holds.
                    Intent removeIntent = new Intent(context, RefereshService.class);
                    removeIntent.putExtra("id", id);
                    removeIntent.putExtra("tag", tag);
                    removeIntent.setAction("removenotify");
                    context.startService(removeIntent);
                    // Only the value 1 triggers cleanup; any other value, including the default 0
                    // when the extra is absent, just removes the notification.
                    if (showcancell == 1) {
                        PrefsManager.peekInstance().setCancelDownloads(0);
                        PrefsManager.peekInstance().setCancelDownloadsAl(0);
                        // filePath must be present here, because new File(null) throws
                        // NullPointerException.
                        FileUtils.delete(new File(filePath));
                        int nid;
                        Calendar now = Calendar.getInstance();
                        // The cast keeps only the low 32 bits of the millisecond clock, so each
                        // cancel notice normally gets a new id and does not replace an earlier
                        // one.
                        nid = (int) now.getTimeInMillis();
                        // Channels exist only from API 26 on; creating one again with the same id
                        // does not duplicate it, so this can run on every cancel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel("SampleUserMusicDownloader", "SMN Service", NotificationManager.IMPORTANCE_HIGH);
                            channel.enableVibration(true);
                            notificationManager .createNotificationChannel(channel);
                        }
                        Notification notify = new NotificationCompat.Builder(context, "SampleUserMusicDownloader")
                                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                                .setContentTitle(context.getString(R.string.download_cancelled))
                                .setContentText(context.getString(R.string.failed_to_download))
                                .setDefaults(Notification.DEFAULT_VIBRATE)
                                .setWhen(System.currentTimeMillis())
                                .setAutoCancel(true).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_MAX)
                                .build();
                        notify.flags |= Notification.FLAG_AUTO_CANCEL;
                        notificationManager.notify(nid, notify);
                    }
                } else if (intent.getAction().equalsIgnoreCase("cancelnotification")) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    int id = intent.getIntExtra("downloadid", 0);
                    String filePath = intent.getStringExtra("filePath");
                    String tag = intent.getStringExtra("tag");
                    Log.e("cr", "id: " + id + " " + tag);
                    // A tagged notification is identified by the tag and id together, so both must
                    // match the ones used when it was posted.
                    notificationManager.cancel(tag, id);
                    // Stops in-flight AndroidNetworking requests created with this same tag; a
                    // different tag leaves the download running.
                    AndroidNetworking.cancel(tag);
                } else if (intent.getAction().equalsIgnoreCase("downloadcompleted")) {
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    String filePath = intent.getStringExtra("filePath");
                    String title = intent.getStringExtra("nottitle");
                    // filePath is required here too; a missing extra makes new File throw.
                    File file = new File(filePath);
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String type = "/";
                    if (file.getName().endsWith(".mp4")) {
                        type = "video/*";
                    } else {
                        type = "audio/*";
                    }
                    // The authority is the package name plus ".files"; getUriForFile throws
                    // IllegalArgumentException if the file lies outside the paths that provider
                    // declares. The read-grant flag above lets the viewer open the URI.
                    viewIntent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".files", file), type);
                    Random random = new Random();
                    int m = random.nextInt(5000 + 1);
                    // idEvent serves as both the PendingIntent request code and the notification
                    // id, so each completion normally gets its own notification and pending
                    // intent.
                    int idEvent = random.nextInt() + 5000;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel("SampleUserMusicDownloader", "SMN Service", NotificationManager.IMPORTANCE_HIGH);
                        channel.enableVibration(true);
                        notificationManager .createNotificationChannel(channel);
                    }
                    // FLAG_ONE_SHOT lets this pending intent be sent only once, so tapping the
                    // notification opens the file a single time.
                    PendingIntent pintent = PendingIntent.getActivity(context, idEvent, viewIntent,
                            PendingIntent.FLAG_ONE_SHOT);
                    Notification notify = new NotificationCompat.Builder(context, "SampleUserMusicDownloader")
                            .setSmallIcon(android.R.drawable.stat_sys_download_done)
                            .setContentTitle(title)
                            .setWhen(System.currentTimeMillis())
                            .setContentText(context.getString(R.string.download_completed))
                            .setContentIntent(pintent)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setAutoCancel(true).setOnlyAlertOnce(true).setPriority(NotificationCompat.PRIORITY_MAX)
                            .build();
                    notify.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(idEvent, notify);
                    Toast.makeText(context, context.getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
