package com.solnenia.musicdownloader.misc.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

/**
 * Helpers shared across the app: folders, fonts, intents.
 */
public class AppUtils {

    /**
     * Creates the folder under the public Downloads directory, where the cutter and the downloads
     * lists read it.
     */
    public static File createDirectory(@NonNull String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Creates the folder under external storage with a ".nomedia" file, so the media scanner
     * leaves its files out of the library.
     */
    public static File createHiddenDirectory(@NonNull String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        try {
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Sets the font file of that name under assets/fonts/ on every text of the activity's
     * content, now and on each layout pass, so texts that fragments add later get it too; a name
     * that is no font file there gives the default font.
     */
    public static void applyFont(@NonNull Activity activity, @NonNull String fontName) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName);
        } catch (RuntimeException e) {
            typeface = Typeface.DEFAULT;
        }
        final Typeface font = typeface;
        final View content = activity.findViewById(android.R.id.content);
        applyTypeface(content, font);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> applyTypeface(content, font));
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // Online downloads

    /**
     * The file path a Uri stands for: a file Uri's path, or a content Uri's "_data" column; null
     * when the provider does not know it.
     */
    public static String getPathFromUri(@NonNull Context context, @NonNull Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
