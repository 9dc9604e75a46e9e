package com.kbeanie.imagechooser.api;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for image-chooser-library's ImageChooserManager (not served): starts the system image
 * picker from a fragment with the chooser type as request code, and turns the picker's result into
 * a file path for the listener. A picked content URI is copied into the app's files first, so the
 * path stays readable.
 */
public class ImageChooserManager {

    private final Fragment fragment;
    private final int type;
    private ImageChooserListener listener;

    /**
     * Ignores shouldCreateThumbnails; the library makes thumbnails when it is true, and this stub
     * makes none.
     */
    public ImageChooserManager(Fragment fragment, int type, boolean shouldCreateThumbnails) {
        this.fragment = fragment;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /** Only a camera capture writes to a path known beforehand; a pick has none to restore. */
    public void reinitialize(String path) {
    }

    /** Starts the picker; a pick has no path yet, so this returns null. */
    public String choose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        fragment.startActivityForResult(intent, type);
        return null;
    }

    public void submit(int requestCode, Intent data) {
        if (requestCode != type || listener == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            listener.onError("No image was picked");
            return;
        }
        // The copy and the listener call run on the caller's thread; the library does this work on
        // a background thread.
        try {
            listener.onImageChosen(new ChosenImage(toFilePath(uri)));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private String toFilePath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(fragment.requireContext().getFilesDir(), "imagechooser");
        dir.mkdirs();
        File file = new File(dir, "image_" + System.currentTimeMillis());
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
