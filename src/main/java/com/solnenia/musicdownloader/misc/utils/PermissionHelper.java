/*
 * Static helpers that check and request runtime permissions. Each has* check returns true below
 * API 23, where permissions are granted at install time; on later versions it asks
 * PermissionChecker. The two request methods collect the ungranted entries from an AppConstants
 * list and request them with code 10. A false return means the answer arrives later through the
 * activity's onRequestPermissionsResult. showWriteSettingsDialog sends the user to the system
 * write-settings screen, and it records a refusal or postponement through PrefsManager.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.popular.music.download.myt.R;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Checks and requests permissions required by the app.
 */

public class PermissionHelper {

    /**
     * Checks for Contacts Permission.
     */
    public static boolean hasContactsPermission(@NonNull Context context) {
        // On API 23 and above, both the read and the write contacts permissions must be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PermissionChecker.PERMISSION_GRANTED);
    }

    /**
     * Checks and requests the permissions listed in AUDIO_PERMISSIONS.
     *
     * @param activity: activity from which request is made
     * @return true if the required permissions already exist
     */
    public static boolean requestDefaultPermissions(AppCompatActivity activity) {
        // Only the missing permissions are requested, and when none are missing no request is
        // made.
        List<String> needed = new ArrayList<>();
        for (String permission : AppConstants.AUDIO_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }

        if (!needed.isEmpty()) {
            // Request code 10 is shared with requestAlternatePermissions, so a result callback
            // cannot tell the two requests apart by code.
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[needed.size()]), 10);
            return false;
        }
        return true;
    }

    /**
     * Checks for Record Audio Permission
     */
    public static boolean hasRecordAudioPermission(@NonNull Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Checks and requests the permissions listed in STORAGE_PERMISSIONS.
     *
     * @param activity: activity from which request is made
     * @return true if the required permissions already exist
     */
    public static boolean requestAlternatePermissions(AppCompatActivity activity) {
        List<String> needed = new ArrayList<>();
        // Same flow as requestDefaultPermissions, applied to the storage permission list.
        for (String permission : AppConstants.STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }

        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(activity, needed.toArray(new String[needed.size()]), 10);
            return false;
        }
        return true;
    }

    /**
     * Shows Dialog to allow write settings permission
     *
     * @param activity activity from which dialog should be shown
     */
    public static void showWriteSettingsDialog(@NonNull final AppCompatActivity activity) {
        // No dialog appears below API 23, or when the app can already write system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {

            View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog, new LinearLayout(activity), false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
            TextView title = view.findViewById(R.id.title);
            ImageView imageView = view.findViewById(R.id.artwork);
            TextView later = view.findViewById(R.id.nevershow);
            TextView deny = view.findViewById(R.id.deny);
            TextView allow = view.findViewById(R.id.allow);

            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_add_alert_black_24dp));
            title.setText(activity.getString(R.string.writesetting));
            // The dialog cannot be dismissed by back or an outside tap, so it closes only through
            // one of the three buttons.
            builder.cancelable(false);
            builder.customView(view, false);
            final MaterialDialog dialog = builder.build();
            allow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The intent opens the write-settings page for this app's own package.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                        // The dialog is dismissed only when some activity can handle the intent;
                        // otherwise a toast appears and the dialog stays open. The result returns
                        // to onActivityResult with request code 2.
                        if (AppUtils.canResolveIntent(activity, intent)) {
                            activity.startActivityForResult(intent, 0x2);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(activity, "No app found to handle settings write permission", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "Later" and "deny" both call setSettingsTrack(true); deny also shows the
                    // not-granted toast.
                    PrefsManager.peekInstance().setSettingsTrack(true);
                    dialog.dismiss();
                }
            });

            deny.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsManager.peekInstance().setSettingsTrack(true);
                    Toast.makeText(activity, R.string.toast_permissions_not_granted, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            });

            // Showing is skipped when the activity is finishing, because its window is being torn
            // down.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }


    /**
     * Checks for read storage permission
     *
     * @return true if permission granted
     */
    public static boolean hasReadStoragePermission(@NonNull Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Checks for overlay permission
     *
     * @return true if permission granted
     */
    public static boolean hasOverlayPermission(@NonNull Context context) {
        // On API 23 and above, either the manifest permission check or Settings.canDrawOverlays
        // granting the per-app overlay toggle counts as permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW)
                == PermissionChecker.PERMISSION_GRANTED || Settings.canDrawOverlays(context);
    }


    /**
     * Checks for write settings permission
     *
     * @return true if permission granted
     */
    public static boolean hasWriteSettingsPermission(@NonNull Context context) {
        // The same rule applies to WRITE_SETTINGS: either the permission check or
        // Settings.System.canWrite returns true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                == PermissionChecker.PERMISSION_GRANTED || Settings.System.canWrite(context);
    }

    /**
     * Checks whether app is granted write storage permission
     *
     * @return true if permission granted
     */
    public static boolean hasWriteStoragePermission(@NonNull Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionChecker.checkCallingOrSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PermissionChecker.PERMISSION_GRANTED;
    }
  }
