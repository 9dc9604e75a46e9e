/*
 * Drives playback end to end: setUp fills the media store, taps "Bravo" in All music, builds
 * MusicXService from the intent that tap started, and registers its binder so later screens bind
 * to that same instance. The tests share the MediaPlayer from MediaPlayerSingleton and the
 * PrefsManager instance. They advance the main looper's clock with idle so that posted work and
 * song completion run. Later startService calls are not delivered on their own, so the test passes
 * each new intent to onStartCommand with a rising start id. Writing "playing_selection" before
 * building PlayingActivity reaches the queue and equalizer panes.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.LibraryTest.find;
import static com.solnenia.musicdownloader.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.equalizer.EqualizerController;
import com.solnenia.musicdownloader.helpers.FavoritesDatabase;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.services.MediaPlayerSingleton;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.PlayingActivity;
import com.solnenia.musicdownloader.ui.adapters.SongAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Playing songs, the now-playing screens and the equalizer. Each test starts from a tap on
 * "Bravo" in all music and runs the service that the tap starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsManager prefs = PrefsManager.getInstance();
    private LocalActivity home;
    /**
     * The service built in setUp from the intent the tap started; tests call its controls
     * directly.
     */
    private MusicXService service;
    /**
     * The player the service plays through, read back to check data source, position and playing
     * state.
     */
    private MediaPlayer player;

    @Before
    public void playBravoFromAllMusic() throws Exception {
        // Alpha, Bravo and Charlie come from LibraryTest.fillMediaStore, in that queue order,
        // which the queue assertions below rely on.
        LibraryTest.fillMediaStore(app);
        home = Robolectric.buildActivity(LocalActivity.class).setup().get();
        tap(home, "All music");
        tap(home, "Bravo");
        // The tap only asks for the service; Robolectric records that intent instead of creating
        // the service, so the test takes it here and builds the service from it.
        Intent started = shadowOf(app).getNextStartedService();
        // startId 1 is the first start; the later onStartCommand calls go on with 2 and 3.
        service = Robolectric.buildService(MusicXService.class, started).create().startCommand(0, 1).get();
        // Registering the binder means bindService calls for MusicXService receive this service's
        // binder, so PlayingActivity drives the same instance the tests check.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicXService.class), service.onBind(started));
        player = MediaPlayerSingleton.getInstance().getMediaPlayer();
        // Runs what the start posted on the main looper, 100 ms of looper time, before any test
        // looks at the player.
        idle(Duration.ofMillis(100));
    }

    /**
     * Waits until some view shows the text, then climbs from it to the nearest ancestor with a
     * click listener, because the text is often in a child of the clickable row.
     */
    private static void tap(android.app.Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // 100 ms of looper time lets the click's posted work, such as a playback it starts, run
        // before the caller checks.
        idle(Duration.ofMillis(100));
    }

    private static void idle(Duration duration) {
        // idleFor moves the paused main looper's clock forward and runs every task due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the song play to its end (three minutes). */
    private static void finishSong() {
        // 181 s is the three minutes plus one second, so the clock passes the song's end and its
        // completion runs.
        idle(Duration.ofSeconds(181));
    }

    @Test
    public void songTappedInAllMusicPlaysAndTheControlsMoveThroughTheQueue() {
        assertEquals(DataSource.toDataSource("/sdcard/Music/Bravo.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("Bravo", prefs.getSongTitle());
        // Bravo is the only song played so far, so it is the first entry RecentlyPlayed returns.
        try (FavoritesDatabase history = new FavoritesDatabase(app, "RecentlyPlayed", true)) {
            assertEquals("Bravo", history.getSongs(0, null).get(0).getTitle());
        }

        // The queue is Alpha, Bravo, Charlie with Bravo playing, so next gives Charlie and
        // previous returns to Bravo's file.
        service.next();
        idle(Duration.ofMillis(100));
        assertEquals("Charlie", service.getsongTitle());
        assertTrue(player.isPlaying());
        service.previous();
        idle(Duration.ofMillis(100));
        assertEquals(DataSource.toDataSource("/sdcard/Music/Bravo.mp3"), shadowOf(player).getDataSource());
        // toggle pauses and resumes and also stores the state; isPlayingState(true) passes true as
        // the default, so reading false proves a stored value.
        service.toggle();
        assertFalse(player.isPlaying());
        assertFalse(prefs.isPlayingState(true));
        service.toggle();
        assertTrue(player.isPlaying());

        // Repeat all: the queue starts again after its last song; repeat one: the song again;
        // repeat off: playing stops after the last song.
        service.cycleRepeat();
        // getRepeatMode(-1) defaults to -1, so this proves the mode was written; one cycle from
        // the starting mode gives REPEAT_ALL.
        assertEquals(MusicXService.REPEAT_ALL, prefs.getRepeatMode(-1));
        // Trace: next moves from Bravo to Charlie, the last song, and when it ends repeat all
        // wraps to Alpha.
        service.next();
        finishSong();
        assertEquals("Alpha", service.getsongTitle());
        // The second cycle is repeat one: Alpha ends and starts again, so the title stays Alpha
        // and the player keeps playing.
        service.cycleRepeat();
        finishSong();
        assertEquals("Alpha", service.getsongTitle());
        assertTrue(player.isPlaying());
        // The third cycle turns repeat off; previous from Alpha, the first song, goes to Charlie,
        // the last, and when Charlie ends the player stops on it.
        service.cycleRepeat();
        service.previous();
        finishSong();
        assertEquals("Charlie", service.getsongTitle());
        assertFalse(player.isPlaying());

        // isShuffle(false) defaults to false, so true means the flag was stored; with shuffle on,
        // next from Charlie must land on another song.
        service.toggleShuffle();
        assertTrue(prefs.isShuffle(false));
        service.next();
        idle(Duration.ofMillis(100));
        assertNotEquals("Charlie", service.getsongTitle());

        // A preview elsewhere pauses the music; a downloaded file opened in LocalActivity plays.
        home.prepareForPreview();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertFalse(player.isPlaying());
        // The "downloadss" action with a "path" extra asks LocalActivity to play that file; it
        // starts the service again, delivered as start 3.
        Robolectric.buildActivity(LocalActivity.class, new Intent(app, LocalActivity.class)
                .setAction("downloadss").putExtra("path", "/sdcard/Music/Alpha.mp3")).setup();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        idle(Duration.ofMillis(100));
        // The title is the file name with its extension, "Alpha.mp3", not the media store title
        // "Alpha", so this song is named from its path.
        assertEquals("Alpha.mp3", service.getsongTitle());
        assertTrue(player.isPlaying());
    }

    @Test
    public void nowPlayingShowsTheSongAndItsButtonsAndQueueDriveTheService() throws Exception {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_now_playing, 0);
        // The drawer's now-playing item starts PlayingActivity; Robolectric only records that
        // intent, so the screen is built from it here.
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle(Duration.ofMillis(100));
        View root = playing.getWindow().getDecorView();
        assertNotNull(find(root, "Bravo"));
        assertNotNull(find(root, "Ann"));
        ImageView blurred = playing.findViewById(R.id.blur_background);
        // The blurred backdrop is set later than the rest of the screen, so the test polls until
        // it has a drawable.
        waitFor(() -> blurred.getDrawable() != null);

        playing.findViewById(R.id.next).performClick();
        idle(Duration.ofMillis(100));
        assertNotNull(find(root, "Charlie"));
        // Pausing must also switch the toggle's label to "Play".
        playing.findViewById(R.id.toggle).performClick();
        idle(Duration.ofMillis(100));
        assertFalse(player.isPlaying());
        assertEquals("Play", ((TextView) playing.findViewById(R.id.toggle)).getText().toString());
        SeekBar seekBar = playing.findViewById(R.id.seekbar);
        // The listener is called with fromUser true, as a drag would call it, and progress 60000
        // must seek the player to 60000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 60000, true);
        idle(Duration.ofMillis(100));
        assertEquals(60000, player.getCurrentPosition());
        // One click from the starting mode gives REPEAT_ALL, the same first step as cycleRepeat in
        // the other test, and the screen names it.
        playing.findViewById(R.id.repeat).performClick();
        idle(Duration.ofMillis(100));
        assertEquals(MusicXService.REPEAT_ALL, service.getRepeatMode());
        assertNotNull(find(root, "Repeat all"));

        // The queue: drag the first song below the second, swipe the first away, tap a row.
        prefs.getPreferences().edit().putString("playing_selection", "1").commit();
        // With "playing_selection" committed as "1", a new PlayingActivity opens on the queue;
        // commit, unlike apply, writes the value before the activity reads it.
        PlayingActivity queueScreen = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        RecyclerView queue = queueScreen.findViewById(R.id.queue);
        // ItemTouchHelper is the list's first item decoration and keeps its callback in the
        // private field mCallback; calling that callback directly replaces a real drag or swipe,
        // which would need touch events.
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) callbackField.get(queue.getItemDecorationAt(0));
        // Moving row 0 onto row 1 swaps Alpha and Bravo in the service's queue.
        callback.onMove(queue, queue.findViewHolderForAdapterPosition(0), queue.findViewHolderForAdapterPosition(1));
        assertEquals(List.of("Bravo", "Alpha", "Charlie"), titles(service.getQueue()));
        // A drag over two rows at once: the rows between shift, in the queue as on the screen.
        callback.onMove(queue, queue.findViewHolderForAdapterPosition(2), queue.findViewHolderForAdapterPosition(0));
        // After row 2 moves to row 0, Charlie is first and Bravo and Alpha each shift down one.
        // The adapter's list must match the queue, and the move must not change the playing song,
        // Charlie.
        assertEquals(List.of("Charlie", "Bravo", "Alpha"), titles(service.getQueue()));
        assertEquals(titles(service.getQueue()), titles(((SongAdapter) queue.getAdapter()).getItems()));
        assertEquals("Charlie", service.getsongTitle());
        // Moving Charlie back to the end gives Bravo, Alpha, Charlie, so the swipe of row 0
        // removes Bravo.
        callback.onMove(queue, queue.findViewHolderForAdapterPosition(0), queue.findViewHolderForAdapterPosition(2));
        idle(Duration.ofMillis(100));
        callback.onSwiped(queue.findViewHolderForAdapterPosition(0), ItemTouchHelper.START);
        idle(Duration.ofMillis(100));
        // The swipe leaves two rows in both the queue and the adapter and keeps Charlie playing.
        assertEquals(List.of("Alpha", "Charlie"), titles(service.getQueue()));
        assertEquals(2, queue.getAdapter().getItemCount());
        assertEquals("Charlie", service.getsongTitle());
        // Tapping a queue row plays that song from its file.
        tap(queueScreen, "Alpha");
        assertEquals(DataSource.toDataSource("/sdcard/Music/Alpha.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    /**
     * Maps songs to their titles in order, so queues and adapter lists compare as plain string
     * lists.
     */
    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void presetAndBandLevelChosenOnTheEqualizerAreSavedAndSetOnThePlayersEqualizer() throws Exception {
        // The equalizer the service opened. Robolectric's has five bands and no presets or level
        // range: give it some.
        Field field = EqualizerController.class.getDeclaredField("equalizer");
        field.setAccessible(true);
        // get(null) reads the static field, so this is the equalizer EqualizerController holds for
        // every screen.
        Equalizer equalizer = (Equalizer) field.get(null);
        // Three presets make indices 0 to 2 valid; the range of -1500 to 1500 sets the scale of
        // the band seek bars.
        equalizer.setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 3);
        equalizer.setParameter(new int[]{Equalizer.PARAM_LEVEL_RANGE}, new short[]{-1500, 1500});
        // A "playing_selection" of "3" makes the new PlayingActivity open on the equalizer pane.
        prefs.getPreferences().edit().putString("playing_selection", "3").commit();
        PlayingActivity screen = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        // The screen saves its choices in the "Equalizers" preferences file, which the test checks
        // after each action.
        SharedPreferences saved = app.getSharedPreferences("Equalizers", Context.MODE_PRIVATE);

        // The switch enables the effect and saves "eqswitch"; getBoolean's default of false means
        // true was written.
        screen.findViewById(R.id.eq_switch).performClick();
        assertTrue(equalizer.getEnabled());
        assertTrue(saved.getBoolean("eqswitch", false));
        ((RecyclerView) screen.findViewById(R.id.presets)).getChildAt(1).performClick();
        assertEquals(1, equalizer.getCurrentPreset());
        assertEquals(1, saved.getInt("preset", 0));
        // Band 0's seek bar is child 1 of the bands layout.
        SeekBar band0 = (SeekBar) ((ViewGroup) screen.findViewById(R.id.bands)).getChildAt(1);
        // Progress counts from the bottom of the range: 2000 - 1500 = 500, the level expected on
        // band 0 and saved as "level0".
        shadowOf(band0).getOnSeekBarChangeListener().onProgressChanged(band0, 2000, true);
        assertEquals(500, equalizer.getBandLevel((short) 0));
        assertEquals(500, saved.getInt("level0", 0));
        // Moving a band by hand must store preset 3, one past the presets 0 to 2, which replaces
        // the 1 chosen before.
        assertEquals(3, saved.getInt("preset", 0));
    }
}
