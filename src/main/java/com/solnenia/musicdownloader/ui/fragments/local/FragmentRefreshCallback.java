/*
 * Adapts a SongListFragment to the ActionCallback interface: each time onAction is called,
 * refreshData runs on the fragment passed to the constructor.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import com.solnenia.musicdownloader.base.SongListFragment;
import com.solnenia.musicdownloader.interfaces.ActionCallback;

/**
 * Loads the fragment's list again whenever the action fires.
 */
public class FragmentRefreshCallback implements ActionCallback {

    final SongListFragment fragment;

    public FragmentRefreshCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.refreshData();
    }
}
