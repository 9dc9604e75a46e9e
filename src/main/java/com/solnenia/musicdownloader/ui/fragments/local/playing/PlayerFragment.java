/*
 * Keeps a MusicXService binding, a broadcast receiver and a once-a-second progress poll alive from
 * onStart to onStop, and draws the current song and play state from the service. A new connection
 * or a META_CHANGED broadcast redraws everything through showSong, which ends in showState;
 * PLAYSTATE_CHANGED redraws only the buttons. Every user action goes straight to the service and
 * is dropped while service is null, so the screen keeps no playback state of its own.
 */
package com.solnenia.musicdownloader.ui.fragments.local.playing;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.BitmapCallback;
import com.solnenia.musicdownloader.misc.utils.AlbumArtLoader;
import com.solnenia.musicdownloader.misc.utils.LyricsHelper;
import com.solnenia.musicdownloader.misc.utils.SleepTimer;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.activities.PlayingActivity;
import com.solnenia.musicdownloader.ui.adapters.SongAdapter;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import java.util.ArrayList;

/**
 * The player: the current song's artwork with a blurred copy behind it (blur_view setting),
 * title, artist, a seek bar and the buttons that drive MusicXService. With showQueue, a strip of
 * the queue's artworks sits below; a tap plays that song. The sleep timer button opens the timer
 * (its info while it runs); the lyrics button shows the song's lyrics in place of the artwork.
 */
public class PlayerFragment extends Fragment {

    private static final String ARG_SHOW_QUEUE = "show_queue";
    /**
     * Indexed by service.getRepeatMode(), so the modes must be 0 off, 1 all and 2 one; any other
     * value throws ArrayIndexOutOfBoundsException in showState.
     */
    private static final int[] REPEAT_TEXTS = {R.string.repeat_off, R.string.repeat_all, R.string.repeat_one};

    /**
     * Set on connect and cleared on disconnect and in onStop; each callback that uses it checks
     * for null first or is reached only after such a check.
     */
    private MusicXService service;
    private TextView title;
    private TextView artist;
    private ImageView artwork;
    private ImageView blurBackground;
    private SeekBar seekBar;
    private Button toggle;
    private Button shuffle;
    private Button repeat;
    private RelativeLayout artworkPanel;
    private RelativeLayout lyricsPanel;
    private HtmlTextView lyricsText;
    private ProgressBar lyricsBar;
    private SongAdapter queueAdapter;
    /**
     * Main-looper handler, so the poll touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressUpdater = new Runnable() {
        // Reposts itself every 1000 ms even while unbound, skipping only the update; the loop
        // stops only at removeCallbacks in onStop. The max is set again on each tick, so a new
        // song's duration takes effect without a broadcast.
        @Override
        public void run() {
            if (service != null) {
                seekBar.setMax(service.getDuration());
                seekBar.setProgress(service.getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to MusicXBinder, so the service must return that type; the screen
            // is drawn at once instead of waiting for the next broadcast.
            service = ((MusicXService.MusicXBinder) binder).getService();
            showSong();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the connection or after a disconnect are ignored,
            // since the next connect redraws anyway.
            if (service == null) {
                return;
            }
            // Any other action is PLAYSTATE_CHANGED, the only other action in the filter.
            if (MusicXService.META_CHANGED.equals(intent.getAction())) {
                showSong();
            } else {
                showState();
            }
        }
    };

    public static PlayerFragment newInstance(boolean showQueue) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_QUEUE, showQueue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        title = view.findViewById(R.id.title);
        artist = view.findViewById(R.id.artist);
        artwork = view.findViewById(R.id.artwork);
        blurBackground = view.findViewById(R.id.blur_background);
        seekBar = view.findViewById(R.id.seekbar);
        toggle = view.findViewById(R.id.toggle);
        shuffle = view.findViewById(R.id.shuffle);
        repeat = view.findViewById(R.id.repeat);
        artworkPanel = view.findViewById(R.id.artwork_panel);
        lyricsPanel = view.findViewById(R.id.lyrics_panel);
        lyricsText = view.findViewById(R.id.lyrics_text);
        lyricsBar = view.findViewById(R.id.lyrics_bar);
        // The five playback buttons share onControl, which picks the service call by view id.
        for (int id : new int[]{R.id.toggle, R.id.next, R.id.prev, R.id.shuffle, R.id.repeat}) {
            view.findViewById(id).setOnClickListener(this::onControl);
        }
        // The host is taken to be PlayingActivity, and the cast throws for any other host; the
        // reference is taken once and used by all the lambdas below.
        PlayingActivity activity = (PlayingActivity) getActivity();
        view.findViewById(R.id.back).setOnClickListener(v -> activity.openHome());
        view.findViewById(R.id.equalizer).setOnClickListener(v -> activity.openEqualizer());
        view.findViewById(R.id.settings).setOnClickListener(v -> activity.openSettings());
        view.findViewById(R.id.sleep_timer).setOnClickListener(v -> {
            // While a timer runs, the button shows its info and not a new timer dialog.
            if (SleepTimer.timerActive) {
                SleepTimer.showTimerInfo(activity);
            } else {
                SleepTimer.showSleepTimerDialog(activity);
            }
        });
        view.findViewById(R.id.lyrics).setOnClickListener(v -> toggleLyrics());
        // Passes the current song's fields, the lyrics views and both panels to the search dialog;
        // nothing happens while unbound.
        view.findViewById(R.id.lyrics_search).setOnClickListener(v -> {
            if (service != null) {
                Song song = service.getCurrentSong();
                LyricsHelper.showSearchLyricsDialog(getContext(), song.getTitle(), song.getArtist(), song.getAlbum(),
                        String.valueOf(song.getId()), lyricsText, lyricsBar, lyricsPanel, artworkPanel);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags seek; progress is in the units of getDuration and getCurrentPosition,
                // because the poller sets max and progress from them.
                if (fromUser && service != null) {
                    service.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Without showQueue the strip is left as the layout has it, and queueAdapter stays null,
        // which showSong checks.
        if (requireArguments().getBoolean(ARG_SHOW_QUEUE)) {
            RecyclerView strip = view.findViewById(R.id.queue_strip);
            strip.setVisibility(View.VISIBLE);
            strip.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The drag-start callback does nothing, so strip rows cannot be dragged.
            queueAdapter = new SongAdapter(requireContext(), holder -> { });
            queueAdapter.setLayoutResource(R.layout.gridqueue);
            queueAdapter.setOnItemClickListener((position, v) -> {
                if (service != null) {
                    // Strip positions match queue positions because showSong fills the strip from
                    // getQueue in order.
                    service.playAt(position);
                }
            });
            strip.setAdapter(queueAdapter);
        }
        return view;
    }

    private void onControl(View view) {
        if (service == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.toggle) {
            service.toggle();
        } else if (id == R.id.next) {
            service.next();
        } else if (id == R.id.prev) {
            service.previous();
        } else if (id == R.id.shuffle) {
            service.toggleShuffle();
        } else if (id == R.id.repeat) {
            service.cycleRepeat();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = requireContext();
        // The bind, the receiver and the poll started here are undone in onStop in reverse order.
        context.bindService(new Intent(context, MusicXService.class), connection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter(MusicXService.META_CHANGED);
        filter.addAction(MusicXService.PLAYSTATE_CHANGED);
        context.registerReceiver(receiver, filter);
        handler.post(progressUpdater);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(progressUpdater);
        requireContext().unregisterReceiver(receiver);
        requireContext().unbindService(connection);
        // Cleared by hand, because unbindService does not call onServiceDisconnected and the poll
        // and clicks must see no service after stop.
        service = null;
    }

    /**
     * Needs a bound service; it is called only from onServiceConnected and from the receiver after
     * its null check.
     */
    private void showSong() {
        Song song = service.getCurrentSong();
        title.setText(song.getTitle());
        artist.setText(song.getArtist());
        // Success and failure both pass their bitmap to showArtwork, which ignores null.
        AlbumArtLoader.loadArtworkCallback(getContext(), 300, 600, song.getAlbum(), song.getAlbumId(),
                palette -> { }, new BitmapCallback() {
                    @Override
                    public void bitmapwork(Bitmap bitmap) {
                        showArtwork(bitmap);
                    }

                    @Override
                    public void bitmapfailed(Bitmap bitmap) {
                        showArtwork(bitmap);
                    }
                });
        if (queueAdapter != null) {
            // A new list is handed to the adapter, so the adapter never holds the service's own
            // queue list.
            queueAdapter.setItems(new ArrayList<>(service.getQueue()));
        }
        // Open lyrics follow the new song; closed ones are left until they are opened again.
        if (lyricsPanel.getVisibility() == View.VISIBLE) {
            showLyrics();
        }
        showState();
    }

    private void toggleLyrics() {
        // The two panels always swap: when lyrics are shown the artwork is gone, and the other way
        // round.
        boolean show = lyricsPanel.getVisibility() != View.VISIBLE;
        lyricsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        artworkPanel.setVisibility(show ? View.GONE : View.VISIBLE);
        // Lyrics load only when the panel opens while bound; closing just hides them.
        if (show && service != null) {
            showLyrics();
        }
    }

    /**
     * The lyrics tag of the song's file, else the cached lyrics or those found online.
     */
    private void showLyrics() {
        Song song = service.getCurrentSong();
        String tagged = LyricsHelper.readLyricsFromFile(song.getmSongPath());
        // The helper's "No Lyrics found" text marks a file without lyrics; any other text, even an
        // empty one, is shown as HTML and skips the lookup.
        if (!tagged.equals("No Lyrics found")) {
            lyricsBar.setVisibility(View.GONE);
            lyricsText.setHtml(tagged, new HtmlResImageGetter(lyricsText));
            lyricsText.setVisibility(View.VISIBLE);
        } else {
            // Without a tag, the views are handed to LyricsHelper.loadLyrics for the cached or
            // online lyrics.
            LyricsHelper.loadLyrics(getContext(), song.getTitle(), song.getArtist(), song.getAlbum(),
                    String.valueOf(song.getId()), lyricsText, lyricsBar);
        }
    }

    private void showArtwork(Bitmap bitmap) {
        // The callback can arrive after the fragment has left its activity; a missing context
        // skips both the image and the blur.
        if (bitmap != null && getContext() != null) {
            artwork.setImageBitmap(bitmap);
            AlbumArtLoader.applyBlurEffect(getContext(), bitmap, blurBackground);
        }
    }

    private void showState() {
        toggle.setText(service.isPlaying() ? R.string.pause : R.string.play);
        // Shuffle has no text state; when it is off the button is dimmed to half opacity.
        shuffle.setAlpha(service.isShuffle() ? 1f : 0.5f);
        repeat.setText(REPEAT_TEXTS[service.getRepeatMode()]);
    }
}
