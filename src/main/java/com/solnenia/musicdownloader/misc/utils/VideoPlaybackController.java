/*
 * Drives a NoPlayer video player and keeps a PlayerControls view in step with it. startPlayback
 * registers every listener, hands the seek listener to the controls, attaches the player to its
 * view and loads the video. Once the video is prepared, playback starts by itself. Each heartbeat
 * pushes playhead progress, buffer progress and two time strings to the controls, buffering
 * toggles an optional progress bar, and the play button icon follows play and pause. Reaching the
 * end finishes the activity, and stopAndRelease ends the player; calls that reach the player are
 * guarded against a null player.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.novoda.noplayer.Listeners;
import com.novoda.noplayer.NoPlayer;
import com.novoda.noplayer.Options;
import com.novoda.noplayer.PlayerState;
import com.novoda.noplayer.PlayerView;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.interfaces.PlayerControls;

import javax.annotation.Nonnull;

public class VideoPlaybackController {

    private final PlayerControls controllerView;
    private final NoPlayer player;
    private final Listeners listeners;
    private final PlayerView playerView;
    private final ImageView playButton;
    private final ProgressBar bufferProgress;

    /**
     * When false, buffering events leave bufferProgress untouched, so the bar keeps whatever
     * visibility the layout gave it.
     */
    private boolean bufferIndicatorEnabled;


    private Activity activity;
    /**
     * Starts playback as soon as preparation finishes, so loadVideo alone is enough to begin
     * playing.
     */
    private final NoPlayer.PreparedListener preparedListener = new NoPlayer.PreparedListener() {
        @Override
        public void onPrepared(PlayerState playerState) {
            if (player != null) {
                player.play();
            }
        }
    };

    private final NoPlayer.BufferStateListener bufferStateListener = new NoPlayer.BufferStateListener() {
        @Override
        public void onBufferCompleted() {
            if (bufferIndicatorEnabled && bufferProgress != null) {
                bufferProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBufferStarted() {
            if (bufferIndicatorEnabled && bufferProgress != null) {
                bufferProgress.setVisibility(View.VISIBLE);
            }
        }
    };

    private final NoPlayer.CompletionListener completionListener = new NoPlayer.CompletionListener() {
        @Override
        public void onCompletion() {
            // The end of playback closes the whole screen that hosts the video.
            if (activity != null) activity.finish();
        }
    };

    private final NoPlayer.StateChangedListener stateChangedListener = new NoPlayer.StateChangedListener() {
        @Override
        public void onVideoStopped() {

        }

        @Override
        public void onVideoPaused() {
            // The activity also serves as the Context for loading the icon; a paused video shows
            // the play icon and a playing one shows the pause icon.
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_play_circle_filled_black_24dp));
        }

        @Override
        public void onVideoPlaying() {
            playButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pause_circle_filled_black_24dp));
        }
    };

    /**
     * Runs on every player heartbeat, reading the playhead, the duration and the buffer level
     * afresh each time and passing them to both the progress bar and the time labels.
     */
    private final NoPlayer.HeartbeatCallback heartbeatCallback = player -> {
        long currentTime = player.playheadPositionInMillis();
        this.mediaDurationMillis = player.mediaDurationInMillis();
        int bufferPercentage = player.bufferPercentage();
        updateProgress(currentTime, this.mediaDurationMillis, bufferPercentage);
        updateTimeLabels(currentTime, this.mediaDurationMillis);
    };

    private long mediaDurationMillis;

    private void updateTimeLabels(long currentTime, long mediaDuration) {
        // setTitle receives the formatted playhead position and setArtist the formatted total
        // duration; AndroidVideoController shows these as its elapsed and remaining time texts.
        controllerView.setTitle(AppUtils.formatDuration(currentTime));
        controllerView.setArtist(AppUtils.formatDuration(mediaDuration));
    }

    private void updateProgress(long currentTime, long mediaDuration, int bufferPercentage) {
        int currentPercent = PercentUtils.computePercent(currentTime, mediaDuration);
        int bufferPercent = PercentUtils.toPercent(bufferPercentage);
        // The play percentage goes to setDuration and the buffer percentage to setVolume, which
        // AndroidVideoController shows as the seek bar's primary and secondary progress.
        controllerView.setDuration(currentPercent);
        controllerView.setVolume(bufferPercent);
    }

    private final PlayerControls.SeekListener seekListener = new PlayerControls.SeekListener() {
        @Override
        public void onSeek(int numerator, int denominator) {
            // The numerator and denominator come from the controls, which in
            // AndroidVideoController are the seek bar's progress and max; they are turned into a
            // millisecond position against the current media duration.
            if (player != null) {
                long mediaDuration = player.mediaDurationInMillis();
                long seekPosition = PercentUtils.scaleByRatio(mediaDuration, numerator, denominator);
                mediaDurationMillis = seekPosition;
                player.seekTo(seekPosition);
            }
        }
    };

    public VideoPlaybackController(@Nonnull Activity activity,
                                   boolean bufferIndicatorEnabled,
                                   PlayerControls controllerView,
                                   NoPlayer player,
                                   Listeners listeners,
                                   PlayerView playerView,
                                   ImageView playButton,
                                   ProgressBar bufferProgress) {

        this.activity = activity;
        this.controllerView = controllerView;
        this.playButton = playButton;
        this.player = player;
        this.listeners = listeners;
        this.bufferIndicatorEnabled = bufferIndicatorEnabled;
        this.bufferProgress = bufferProgress;
        this.playerView = playerView;
    }

    public void startPlayback(Uri videoUri, Options options, boolean addToCache) {
        // Listeners are registered before loadVideo, so the prepared and buffer callbacks raised
        // during loading reach them.
        listeners.addPreparedListener(preparedListener);
        listeners.addStateChangedListener(stateChangedListener);
        listeners.addHeartbeatCallback(heartbeatCallback);
        listeners.addBufferStateListener(bufferStateListener);
        controllerView.setSeekAction(seekListener);
        listeners.addCompletionListener(completionListener);

        if (player != null) {
            player.attach(playerView);
            player.loadVideo(videoUri, options);
        }
    }

    public void rewind() {
        if (player != null) {
            long currentTime = player.playheadPositionInMillis();
            // Steps back 10 seconds; a result below zero becomes 1000 ms, so a playhead at 4000 ms
            // ends at 1000 rather than at -6000.
            currentTime -= 10000;
            if (currentTime < 0) currentTime = 1000;
            player.seekTo(currentTime);
            int currentPercent = PercentUtils.computePercent(currentTime, player.mediaDurationInMillis());
            // The label and bar are set right away instead of waiting for the next heartbeat.
            controllerView.setTitle(AppUtils.formatDuration(currentTime));
            controllerView.setDuration(currentPercent);
        }
    }

    public void fastForward() {
        if (player != null) {
            long currentTime = player.playheadPositionInMillis();
            currentTime += 10000;
            // Seeks only when the target stays within the media; at 95000 ms of a 100000 ms video,
            // the 105000 ms target is skipped and nothing changes.
            if (currentTime <= player.mediaDurationInMillis()) {
                player.seekTo(currentTime);
                int currentPercent = PercentUtils.computePercent(currentTime, player.mediaDurationInMillis());
                controllerView.setTitle(AppUtils.formatDuration(currentTime));
                controllerView.setDuration(currentPercent);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void play() {
        if (player != null) {
            player.play();
        }
    }

    public void stopAndRelease() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
