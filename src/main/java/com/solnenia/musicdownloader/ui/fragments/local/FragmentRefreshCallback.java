package com.solnenia.musicdownloader.ui.fragments.local;

import com.solnenia.musicdownloader.interfaces.ActionCallback;

/**
 * Reruns the fragment's initData whenever the action fires.
 */
class FragmentRefreshCallback implements ActionCallback {

    final SongListFragment fragment;

    FragmentRefreshCallback(SongListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.initData();
    }
}
