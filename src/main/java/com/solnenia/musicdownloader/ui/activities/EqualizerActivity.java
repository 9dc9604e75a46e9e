/*
 * Shows the equalizer fragment inside the playing screen's layout.
 */
package com.solnenia.musicdownloader.ui.activities;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseActivity;
import com.solnenia.musicdownloader.ui.fragments.local.playing.EqualizerFragment;

/**
 * The equalizer on a screen of its own, opened from the player.
 */
public class EqualizerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // The playing layout is reused only for its playingcontainer, which initViews fills.
        return R.layout.activity_playing;
    }

    @Override
    protected void initComponents() {
    }

    @Override
    protected void initViews() {
        replaceFragment(R.id.playingcontainer, new EqualizerFragment());
    }
}
