/*
 * Runs playback as a started, sticky service: intents to onStartCommand and calls through the
 * binder both drive playSong, which loads a queue entry into the shared player and waits for
 * onPrepared to start it. Every state change passes through notifyChange, which saves the state,
 * broadcasts within the app and refreshes the widget. On creation the last saved song is loaded
 * paused, with resumeAt and playWhenPrepared carrying the saved position and any early play
 * request across the asynchronous prepare.
 */
package com.solnenia.musicdownloader.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.equalizer.EqualizerController;
import com.solnenia.musicdownloader.misc.utils.AdManager;
import com.solnenia.musicdownloader.helpers.FavoritesDatabase;
import com.solnenia.musicdownloader.helpers.FavoritesManager;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.activities.PlayingActivity;
import com.solnenia.musicdownloader.ui.homeWidget.MusicxWidget4x2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The player: a started service that owns the queue and plays it through the one MediaPlayer of
 * MediaPlayerSingleton. Requests come in as actions to onStartCommand; the now-playing screens
 * bind to it and call it. Shuffle, repeat and the current song are kept through PrefsManager, and
 * each song that starts is written to the play history.
 */
public class MusicXService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * These are the actions onStartCommand switches on; META_CHANGED and PLAYSTATE_CHANGED instead
     * go out from notifyChange as broadcasts limited to this package.
     */
    public static final String ACTION_PLAY = "com.magic.musicplayer.ACTION_PLAY";
    public static final String ACTION_ENQUEUE = "com.magic.musicplayer.ACTION_ENQUEUE";
    public static final String ACTION_PAUSE = "com.magic.musicplayer.ACTION_PAUSE";
    public static final String ACTION_TOGGLE = "com.magic.musicplayer.ACTION_TOGGLE";
    public static final String ACTION_NEXT = "com.magic.musicplayer.ACTION_NEXT";
    public static final String ACTION_PREVIOUS = "com.magic.musicplayer.ACTION_PREVIOUS";
    public static final String PLAYING_VIEW = "com.magic.musicplayer.PLAYING_VIEW";
    public static final String WIDGET_FAV = "com.magic.musicplayer.widget_fav";
    public static final String WIDGET_UPDATE = "com.magic.musicplayer.command";
    public static final String META_CHANGED = "com.magic.musicplayer.META_CHANGED";
    public static final String PLAYSTATE_CHANGED = "com.magic.musicplayer.PLAYSTATE_CHANGED";
    public static final String EXTRA_SONGS = "songs";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_SHUFFLE = "shuffle";
    /**
     * Their order matters: cycleRepeat steps through them by adding one modulo 3.
     */
    public static final int REPEAT_NONE = 0;
    public static final int REPEAT_ALL = 1;
    public static final int REPEAT_CURRENT = 2;

    private final IBinder binder = new MusicXBinder();
    private final List<Song> queue = new ArrayList<>();
    private final Random random = new Random();
    private MediaPlayer player;
    private FavoritesDatabase recentlyPlayed;
    /**
     * Index of the loaded song in queue, or -1 when nothing is loaded, in which case
     * getCurrentSong returns an empty Song.
     */
    private int position = -1;
    /**
     * True only between onPrepared and the next reset; the player calls that need a prepared
     * player are guarded by it.
     */
    private boolean prepared;
    private boolean paused;
    private boolean shuffle;
    private int repeatMode;
    /** Where the song saved before the service was created resumes; -1 once a song plays. */
    private int resumeAt = -1;
    /** A play that came while the saved song was being prepared. */
    private boolean playWhenPrepared;

    /** A newly placed home-screen widget asks for the current song. */
    private final BroadcastReceiver widgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The widget ids come from the broadcast's appWidgetIds extra.
            MusicxWidget4x2.getInstance().updateViews(MusicXService.this,
                    intent.getIntArrayExtra("appWidgetIds"), PLAYSTATE_CHANGED);
        }
    };

    public class MusicXBinder extends Binder {
        public MusicXService getService() {
            return MusicXService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayerSingleton.getInstance().getMediaPlayer();
        // The listeners go on the shared player before restoreSong runs, since its prepare would
        // otherwise finish unheard.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        EqualizerController.open(player.getAudioSessionId());
        EqualizerController.setEnabled(PrefsManager.getInstance().isEqSwitch());
        recentlyPlayed = new FavoritesDatabase(this, "RecentlyPlayed", true);
        shuffle = PrefsManager.getInstance().isShuffle(false);
        repeatMode = PrefsManager.getInstance().getRepeatMode(REPEAT_NONE);
        // restoreSong comes last because it needs the listeners, and its notifyChange writes prefs
        // and refreshes the widget.
        registerReceiver(widgetReceiver, new IntentFilter(WIDGET_UPDATE));
        restoreSong();
    }

    /**
     * Loads the song saved last (a queue of one), paused at its saved position, so that play and
     * toggle resume it; the placed widgets show it.
     */
    private void restoreSong() {
        PrefsManager prefs = PrefsManager.getInstance();
        String path = prefs.getSongPathOr(null);
        if (path == null) {
            return;
        }
        Song song = new Song();
        song.setmSongPath(path);
        song.setTitle(prefs.getSongTitle(null));
        song.setArtist(prefs.getSongArtist(null));
        song.setId(prefs.getSongId(0));
        song.setAlbumId(prefs.getSongAlbumId(0));
        int savedPosition = prefs.getPlaybackPosition();
        queue.add(song);
        playSong(0);
        // Set after playSong, which clears resumeAt; prepareAsync reports back later, so
        // onPrepared sees the saved position and seeks instead of playing.
        resumeAt = savedPosition;
        paused = true;
        notifyChange(PLAYSTATE_CHANGED);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the system may pass a null intent, which falls to the default
        // branch.
        String action = intent == null || intent.getAction() == null ? "" : intent.getAction();
        switch (action) {
            case ACTION_PLAY:
                // Without songs (the Play shortcut) the current song resumes.
                if (!intent.hasExtra(EXTRA_SONGS)) {
                    play();
                    break;
                }
                queue.clear();
                queue.addAll(songs(intent));
                int start = intent.getIntExtra(EXTRA_POSITION, 0);
                // Shuffle all: shuffle goes on and a random song starts.
                if (intent.getBooleanExtra(EXTRA_SHUFFLE, false) && !queue.isEmpty()) {
                    shuffle = true;
                    // With a queue of 10, start is a random 0..9 that replaces the given position.
                    start = random.nextInt(queue.size());
                }
                // An empty queue makes playSong stop, since position becomes -1.
                playSong(start);
                break;
            case ACTION_ENQUEUE:
                // Appends only; when nothing is loaded, nothing starts playing.
                queue.addAll(songs(intent));
                break;
            case ACTION_PAUSE:
                pause();
                break;
            case ACTION_TOGGLE:
                toggle();
                break;
            case ACTION_NEXT:
                next();
                break;
            case ACTION_PREVIOUS:
                previous();
                break;
            case PLAYING_VIEW:
                startActivity(new Intent(this, PlayingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case WIDGET_FAV:
                FavoritesManager favorites = new FavoritesManager(this);
                // Toggles the current song's id in favorites, then redraws the widget to show the
                // new state.
                if (favorites.isFavorite(getsongId())) {
                    favorites.removeFavorite(getsongId());
                } else {
                    favorites.addFavorite(getsongId());
                }
                MusicxWidget4x2.getInstance().updateFromService(this, PLAYSTATE_CHANGED);
                break;
            default:
        }
        return START_STICKY;
    }

    @SuppressWarnings("unchecked")
    private static List<Song> songs(Intent intent) {
        // Unchecked: the extra is taken to be a serialized list of Song, as LocalActivity sends
        // it.
        return (List<Song>) intent.getSerializableExtra(EXTRA_SONGS);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(widgetReceiver);
        // Reset rather than released: the singleton keeps handing out this object, so the next
        // onCreate reuses it.
        player.reset();
        prepared = false;
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this);
        EqualizerController.release();
        recentlyPlayed.close();
        super.onDestroy();
    }

    /**
     * Loads the song at pos; it starts once prepared. A position outside the queue stops.
     */
    private void playSong(int pos) {
        // reset returns the player to the idle state that setDataSource needs, and the next line
        // drops any pending restore.
        player.reset();
        prepared = false;
        resumeAt = -1;
        // Indices past the end, and negative ones such as -1 from nextPosition or from previous on
        // an empty queue, all stop playback.
        position = pos < queue.size() ? pos : -1;
        if (position < 0) {
            notifyChange(PLAYSTATE_CHANGED);
            return;
        }
        try {
            player.setDataSource(queue.get(position).getmSongPath());
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        PrefsManager.getInstance().saveSong(queue.get(position));
        notifyChange(META_CHANGED);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A restored song seeks to the saved spot and stays paused unless a play came while it
        // loaded.
        if (resumeAt >= 0) {
            player.seekTo(resumeAt);
            if (playWhenPrepared) {
                play();
            } else {
                notifyChange(PLAYSTATE_CHANGED);
            }
            return;
        }
        // Only a song started afresh goes into the history, and it then starts at once.
        recentlyPlayed.add(getCurrentSong());
        play();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int next = nextPosition(false);
        if (next < 0) {
            // Nothing follows: the player stays prepared at the end and the state reports paused.
            paused = true;
            notifyChange(PLAYSTATE_CHANGED);
        } else {
            playSong(next);
        }
    }

    /**
     * The song after the current one: in shuffle a random other one, else the following one; at
     * the end of the queue the first again when the user asks or repeat-all is on. When a song
     * ends in repeat-one it plays again. -1 when there is none.
     */
    private int nextPosition(boolean byUser) {
        if (queue.isEmpty()) {
            return -1;
        }
        // Repeat-one applies only to a song ending by itself; the next button still moves on.
        if (!byUser && repeatMode == REPEAT_CURRENT) {
            return position;
        }
        if (shuffle && queue.size() > 1) {
            // Picks among the other entries: with 5 songs at position 2, nextInt(4) gives 0..3,
            // and 2 and 3 map to 3 and 4, so 2 never repeats.
            int next = random.nextInt(queue.size() - 1);
            return next < position ? next : next + 1;
        }
        if (position + 1 < queue.size()) {
            return position + 1;
        }
        // At the end of the queue the user's next wraps to 0; a natural end wraps only with
        // repeat-all.
        return byUser || repeatMode == REPEAT_ALL ? 0 : -1;
    }

    /**
     * Starts or resumes the current song once it is prepared; the saved song starts when it is.
     */
    public void play() {
        if (!prepared) {
            // Remembered only while a restored song loads; a fresh song is started by onPrepared
            // anyway.
            playWhenPrepared = resumeAt >= 0;
            return;
        }
        // Cleared so that getCurrentPosition reads the live player from now on.
        resumeAt = -1;
        ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Audio focus is requested just before starting; losing it later pauses through
        // onAudioFocusChange.
        player.start();
        paused = false;
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void pause() {
        // Does nothing unless actually playing, so no change is announced for an idle player.
        if (isPlaying()) {
            player.pause();
            paused = true;
            notifyChange(PLAYSTATE_CHANGED);
        }
    }

    public void toggle() {
        if (isPlaying()) {
            pause();
        } else {
            AdManager.resumeAfterAd(this);
        }
    }

    public void next() {
        playSong(nextPosition(true));
    }

    public void previous() {
        // Steps back regardless of shuffle; at 0 it wraps to the last entry, for example 3 in a
        // queue of 4.
        playSong(position > 0 ? position - 1 : queue.size() - 1);
    }

    public void playAt(int pos) {
        playSong(pos);
    }

    public void toggleShuffle() {
        shuffle = !shuffle;
        notifyChange(PLAYSTATE_CHANGED);
    }

    /**
     * Off, then all, then the current song, then off again.
     */
    public void cycleRepeat() {
        repeatMode = (repeatMode + 1) % 3;
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void seekTo(int millis) {
        // Ignored before prepare; a seek also ends the restored position so that the live one is
        // reported.
        if (prepared) {
            player.seekTo(millis);
            resumeAt = -1;
        }
    }

    /**
     * Moves an entry as the queue screen drags it, the entries between shifting by one; the
     * current song plays on.
     */
    public void moveSong(int from, int to) {
        // With A B C D playing C at 2, moving 0 to 3 gives B C D A; position lies in 0..3 and from
        // < to, so it drops to 1, where C now is.
        queue.add(to, queue.remove(from));
        if (position == from) {
            position = to;
        } else if (position >= Math.min(from, to) && position <= Math.max(from, to)) {
            position += from < to ? -1 : 1;
        }
    }

    /**
     * Drops an entry; when it is the current song, the next one plays.
     */
    public void removeSong(int pos) {
        queue.remove(pos);
        // Removing an earlier entry shifts the current one down by one.
        if (pos < position) {
            position--;
        } else if (pos == position) {
            // Stepping back first makes next() land on the entry that slid into the removed slot:
            // playing 2 of 5 and removing 2 plays the old 3. Removing the last entry wraps to 0,
            // with shuffle a random pick plays, and emptying the queue stops.
            position--;
            next();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Regaining focus does not resume; the user must play again.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause();
        }
    }

    /**
     * Saves the playback state and tells the screens what changed.
     */
    private void notifyChange(String what) {
        Song song = getCurrentSong();
        // Saved on every change, with the empty Song's fields when nothing is loaded, so that
        // restoreSong finds the latest state.
        PrefsManager.getInstance().savePlaybackState(isPlaying(), getCurrentPosition(), repeatMode,
                shuffle, song.getTitle(), song.getArtist(), song.getmSongPath(), song.getId(),
                song.getAlbumId());
        // Limited to this package so that only the app's own components receive it.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
        MusicxWidget4x2.getInstance().updateFromService(this, what);
    }

    public boolean isPlaying() {
        // False until prepared, so a loading or idle player reads as stopped.
        return prepared && player.isPlaying();
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public List<Song> getQueue() {
        // This is the live list, not a copy; moves and removals must go through moveSong and
        // removeSong to keep position in step.
        return queue;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        // A restored song reports its saved spot, for example 45000, until it is played or sought,
        // even though onPrepared has already moved the player there.
        return resumeAt >= 0 ? resumeAt : prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * An empty song when nothing is loaded.
     */
    public Song getCurrentSong() {
        // A fresh empty Song is returned on each call when nothing is loaded, so changes to it are
        // not kept.
        return position >= 0 ? queue.get(position) : new Song();
    }

    public String getsongTitle() {
        return getCurrentSong().getTitle();
    }

    public String getsongArtistName() {
        return getCurrentSong().getArtist();
    }

    public String getsongAlbumName() {
        return getCurrentSong().getAlbum();
    }

    public long getsongAlbumID() {
        return getCurrentSong().getAlbumId();
    }

    public long getsongId() {
        return getCurrentSong().getId();
    }
}
