/*
 * Builds a NoPlayer and hands it, with its listeners, the player view, the play/pause button and
 * the buffering spinner, to VideoPlaybackController, which then does the playing. The activity
 * only wires the buttons to the controller and picks the source. The controller is created in
 * initComponents and used in initViews and onDestroy, so it must exist before either of those
 * runs.
 */
package com.solnenia.musicdownloader.ui.activities;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.novoda.noplayer.NoPlayer;
import com.novoda.noplayer.NoPlayerView;
import com.novoda.noplayer.Options;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseActivity;
import com.solnenia.musicdownloader.misc.utils.VideoPlaybackController;

import java.io.File;

/**
 * Plays the video at extra "url" (a file path, or a link when "isNetwork" is set) under the
 * title of extra "title", with play/pause, 10 s back and forward and a seek bar; it closes when
 * the video ends.
 */
public class VideoActivity extends BaseActivity {

    NoPlayerView videoView;
    Toolbar toolbar;
    ImageView playPauseButton;
    ImageView rotateVideo;
    ViewGroup rootVideo;
    ProgressBar playBuffer;
    ImageView fastForwardView;
    ImageView backForwardView;
    RelativeLayout controllerOptions;
    ImageView reSizePlayer;
    RelativeLayout topBar;

    private VideoPlaybackController controller;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initComponents() {
        // Fills the view fields from the layout. It has to run before the toolbar and buttons
        // below are touched, or they are still null.
        ButterKnife.bind(this);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        NoPlayer player = new NoPlayer(this);
        controller = new VideoPlaybackController(this, true, findViewById(R.id.player_controls), player,
                player.getListeners(), videoView, playPauseButton, playBuffer);
        // Toggles by asking the controller for its current state: a tap while paused plays, a tap
        // while playing pauses.
        playPauseButton.setOnClickListener(v -> {
            if (controller.isPlaying()) {
                controller.pause();
            } else {
                controller.play();
            }
        });
        fastForwardView.setOnClickListener(v -> controller.fastForward());
        backForwardView.setOnClickListener(v -> controller.rewind());
    }

    @Override
    protected void initViews() {
        String url = getIntent().getStringExtra("url");
        Uri uri = getIntent().getBooleanExtra("isNetwork", false) ? Uri.parse(url) : Uri.fromFile(new File(url));
        controller.startPlayback(uri, new Options(), false);
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity goes away.
        controller.stopAndRelease();
        super.onDestroy();
    }
}
