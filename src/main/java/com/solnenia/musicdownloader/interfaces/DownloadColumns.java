/*
 * Declares no columns of its own and inherits only BaseColumns' _ID and _COUNT.
 */
package com.solnenia.musicdownloader.interfaces;

import android.provider.BaseColumns;

public interface DownloadColumns extends BaseColumns {
}
