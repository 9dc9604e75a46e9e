/*
 * A single static helper that counts a file that is already missing as deleted.
 */
package com.solnenia.musicdownloader.misc.utils;

import java.io.File;

/**
 * File removal for the download notifications.
 */
public class FileUtils {

    /**
     * Deletes the file if it is there; tells whether it is gone now.
     */
    public static boolean delete(File file) {
        return !file.exists() || file.delete();
    }
}
