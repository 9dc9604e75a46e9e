/*
 * Gives callers a song adapter and a folder adapter through one shared object.
 */
package com.solnenia.musicdownloader.interfaces;

import com.solnenia.musicdownloader.ui.adapters.FolderAdapter;
import com.solnenia.musicdownloader.ui.adapters.SongAdapter2;

public interface AdapterProvider {
    SongAdapter2 getFirstAdapter();

    FolderAdapter getSecondAdapter();
}
