package com.novoda.noplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for no-player's NoPlayer (not served): plays one video through the platform's
 * MediaPlayer onto a PlayerView's surface and tells its Listeners what happens; while playing it
 * beats once a second.
 */
public class NoPlayer {

    private static final long HEARTBEAT_MILLIS = 1000;

    private final Context context;
    private final Listeners listeners = new Listeners();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;
    private int bufferPercentage;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            for (HeartbeatCallback callback : listeners.heartbeatCallbacks) {
                callback.onBeat(NoPlayer.this);
            }
            handler.postDelayed(this, HEARTBEAT_MILLIS);
        }
    };

    /**
     * Made directly here; the library builds its players with PlayerBuilder.
     */
    public NoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            for (BufferStateListener listener : listeners.bufferStateListeners) {
                listener.onBufferCompleted();
            }
            for (PreparedListener listener : listeners.preparedListeners) {
                listener.onPrepared(new PlayerState());
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercentage = percent);
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            for (BufferStateListener listener : listeners.bufferStateListeners) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferStarted();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferCompleted();
                }
            }
            return false;
        });
        // With no error listener set, a playback error also lands here, as MediaPlayer calls the
        // completion listener when no error listener handles it; the library reports errors to its
        // own error listeners.
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(heartbeat);
            for (CompletionListener listener : listeners.completionListeners) {
                listener.onCompletion();
            }
        });
    }

    public Listeners getListeners() {
        return listeners;
    }

    /**
     * Shows the video on the view's surface once the surface is there.
     */
    public void attach(PlayerView playerView) {
        SurfaceHolder holder = playerView.getSurfaceHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                mediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                mediaPlayer.setDisplay(null);
            }
        });
    }

    /**
     * Prepares the video in the background; the listeners hear of buffering until it is ready.
     * A local file counts as fully buffered.
     */
    public void loadVideo(Uri uri, Options options) {
        bufferPercentage = "file".equals(uri.getScheme()) ? 100 : 0;
        try {
            // The options are ignored; the library reads them, such as the content type, when
            // building the media source.
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open " + uri, e);
        }
        for (BufferStateListener listener : listeners.bufferStateListeners) {
            listener.onBufferStarted();
        }
        mediaPlayer.prepareAsync();
    }

    public void play() {
        mediaPlayer.start();
        handler.removeCallbacks(heartbeat);
        handler.post(heartbeat);
        for (StateChangedListener listener : listeners.stateChangedListeners) {
            listener.onVideoPlaying();
        }
    }

    public void pause() {
        mediaPlayer.pause();
        handler.removeCallbacks(heartbeat);
        for (StateChangedListener listener : listeners.stateChangedListeners) {
            listener.onVideoPaused();
        }
    }

    public void stop() {
        handler.removeCallbacks(heartbeat);
        if (prepared) {
            mediaPlayer.stop();
        }
        for (StateChangedListener listener : listeners.stateChangedListeners) {
            listener.onVideoStopped();
        }
    }

    public void release() {
        handler.removeCallbacks(heartbeat);
        prepared = false;
        mediaPlayer.release();
    }

    public void seekTo(long positionInMillis) {
        mediaPlayer.seekTo((int) positionInMillis);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long playheadPositionInMillis() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long mediaDurationInMillis() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int bufferPercentage() {
        return bufferPercentage;
    }

    public interface PreparedListener {
        void onPrepared(PlayerState playerState);
    }

    public interface BufferStateListener {
        void onBufferStarted();

        void onBufferCompleted();
    }

    public interface CompletionListener {
        void onCompletion();
    }

    public interface StateChangedListener {
        void onVideoPlaying();

        void onVideoPaused();

        void onVideoStopped();
    }

    public interface HeartbeatCallback {
        void onBeat(NoPlayer player);
    }
}
