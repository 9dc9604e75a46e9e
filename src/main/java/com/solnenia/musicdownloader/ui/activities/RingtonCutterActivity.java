/*
 * Opens the audio cutter in one of two ways, chosen by the "mode" intent extra. Mode 1 first shows
 * a song list; once a path is picked, it resolves that path to a Song and shows the cutter for the
 * song's path and duration. Mode 2 goes straight to the cutter using the "path" and "dur" extras.
 * The app bar starts hidden and is shown on the paths that lead to the cutter. All setup runs in
 * initComponents.
 */
package com.solnenia.musicdownloader.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import lib.locale.context.util.LocaleHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseActivity;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.StringCallback;
import com.solnenia.musicdownloader.misc.utils.MediaUtils;
import com.solnenia.musicdownloader.ui.fragments.local.CutterFragment;
import com.solnenia.musicdownloader.ui.fragments.local.LocalSongsFragment2;

public class RingtonCutterActivity extends BaseActivity {

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * Static, so the last picked song outlives this activity instance and is shared by every
     * instance.
     */
    private static Song cutSong;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cutter;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    protected void initComponents() {
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);

        toolbar.setTitle(getString(R.string.audio_cutter));
        setSupportActionBar(toolbar);
        // Hidden at first. The mode branches below show it again, and a missing or unknown mode
        // leaves it hidden above an empty container.
        appBarLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, which matches no case.
            int mode = intent.getIntExtra("mode", 0);
            switch (mode) {

                case 1:
                    // The picker is created with true and a callback. The callback receives the
                    // chosen file path, looks up the Song through MediaUtils and shows a cutter
                    // for it in the same container.
                    showFragment(getFragmentContainerId(), LocalSongsFragment2.newInstance(true, new StringCallback() {
                        @Override
                        public void accept(@NonNull String path) {
                            appBarLayout.setVisibility(View.VISIBLE);
                           cutSong = MediaUtils.getAudioSong(null, RingtonCutterActivity.this, path);
                            showFragment(getFragmentContainerId(), CutterFragment.newInstance(cutSong.getmSongPath(), cutSong.getDuration()));
                        }
                    }));
                    break;
                case 2:
                    appBarLayout.setVisibility(View.VISIBLE);
                    String path = intent.getStringExtra("path");
                    long dur = intent.getLongExtra("dur", 0);
                    // The cutter opens only when a non-empty path and a positive duration were
                    // passed. For example, a missing "dur" stays 0 and nothing is shown, even
                    // though the app bar was already made visible.
                    if (!TextUtils.isEmpty(path) && dur > 0) {
                        showFragment(getFragmentContainerId(), CutterFragment.newInstance(path, dur));
                    }
                    break;
            }
        }
    }

    @Override
    protected void initViews() {

    }
}
