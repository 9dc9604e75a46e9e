/*
 * Robolectric tests of the now-playing screen's sleep timer and lyrics, for songs started from the
 * all-music list. setUp starts the backend and fills the media store with the library songs,
 * "Morning Rain" and a locally written file carrying a lyrics tag. It then opens all music. play()
 * taps a title and takes the ACTION_PLAY intent off the recorded service starts. It builds and
 * binds the service once and delivers every start with a rising start id; PlayingActivity is built
 * once, after the first song. The timer tests use reflection to read or replace the private static
 * scheduledTask in SleepTimer, which holds the pending future.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.LibraryTest.find;
import static com.solnenia.musicdownloader.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.LyricsHelper;
import com.solnenia.musicdownloader.misc.utils.SleepTimer;
import com.solnenia.musicdownloader.misc.widgets.CircularSeekBar;
import com.solnenia.musicdownloader.services.MediaPlayerSingleton;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.PlayingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import example.backend.BackendServer;

/**
 * The sleep timer and the lyrics, both from the now-playing screen, on songs played from all
 * music.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerLyricsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalActivity home;
    private MusicXService service;
    /**
     * Built lazily by the first play() and reused, so later songs update the same screen.
     */
    private PlayingActivity screen;
    /**
     * Start id counter; each delivered start gets the next value, 1, 2, 3 and so on.
     */
    private int starts;

    /** Songs: the library's three, "Morning Rain" (the backend knows it) and a file with a lyrics tag. */
    @Before
    public void setUp() throws Exception {
        // Started before any screen opens, because the Morning Rain and Paper Boats lyrics come
        // from it.
        BackendServer.start();
        LibraryTest.fillMediaStore(app);
        LibraryTest.addSong(app, "Morning Rain", "Lena Hart", "Rain", 4);
        File tagged = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Tagged.mp3");
        // Files.write does not create missing directories, so the Music folder is made first.
        tagged.getParentFile().mkdirs();
        // 30 + 10 × 576 = 5790 bytes; the loop below places its four-byte pattern at offsets 30,
        // 606, … 5214, ten times in all, after a ten-byte header at offset 0.
        byte[] mp3 = new byte[30 + 10 * 576];
        System.arraycopy(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20}, 0, mp3, 0, 10);
        for (int at = 30; at < mp3.length; at += 576) {
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x98, 0}, 0, mp3, at, 4);
        }
        Files.write(tagged.toPath(), mp3);
        // The tag must be written here or the test stops at once; the Tagged lyrics test later
        // expects exactly these two lines back.
        assertTrue(LyricsHelper.saveLyricsToFile(tagged.getPath(), "First line\nSecond line"));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, "Tagged");
        values.put(MediaStore.Audio.Media.ARTIST, "Nobody");
        values.put(MediaStore.Audio.Media.ALBUM, "None");
        // The DATA column ties this media-store row to the file on disk, so playing "Tagged" opens
        // the tagged file.
        values.put(MediaStore.Audio.Media.DATA, tagged.getPath());
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Registers a 180000 ms duration and no preparation delay for that path, so the shadow
        // player can prepare the file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tagged.getPath()), new ShadowMediaPlayer.MediaInfo(180000, 0));
        home = Robolectric.buildActivity(LocalActivity.class).setup().get();
        tap("All music");
    }

    /**
     * Waits for the text to appear, since lists load asynchronously. It then climbs to the nearest
     * ancestor with a click listener, because the matching TextView inside a row usually has none.
     */
    private void tap(String text) throws InterruptedException {
        View root = home.getWindow().getDecorView();
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // 100 ms of looper time also runs short delayed posts, not only those due at once.
        idle(Duration.ofMillis(100));
    }

    /** Taps the song in all music and hands the service the intent the tap sends. */
    private void play(String title) throws InterruptedException {
        tap(title);
        Intent started;
        do {  // binding the service is listed with the starts
            started = shadowOf(app).getNextStartedService();
        } while (!MusicXService.ACTION_PLAY.equals(started.getAction()));
        // Only the first play creates the service and registers its binder for bindService, so
        // every later song reaches the same service and player.
        if (service == null) {
            service = Robolectric.buildService(MusicXService.class, started).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, MusicXService.class), service.onBind(started));
        }
        // The start goes to onStartCommand by hand, because Robolectric only records startService
        // calls.
        service.onStartCommand(started, 0, ++starts);
        idle(Duration.ofMillis(100));
        // Built after the first song has started, so the screen binds to a service that already
        // has a song.
        if (screen == null) {
            screen = Robolectric.buildActivity(PlayingActivity.class).setup().get();
            idle(Duration.ofMillis(100));
        }
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Dialogs opened by the screen are read through the shadow's latest-dialog record, cast to
     * AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle(Duration.ofMillis(100));
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle(Duration.ofMillis(100));
    }

    /**
     * scheduledTask is static, so the field is read and written with a null target; renaming it in
     * SleepTimer would make every timer test fail here.
     */
    private static Field task() throws Exception {
        Field field = SleepTimer.class.getDeclaredField("scheduledTask");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void sleepTimerOfThirtyMinutesPausesPlaybackAtItsEndAndItsInfoCancelsIt() throws Exception {
        play("Bravo");
        MediaPlayer player = MediaPlayerSingleton.getInstance().getMediaPlayer();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // The listener the service registered when playback took the audio focus; it is kept so
        // the test can later play the system's part and report a loss.
        AudioManager.OnAudioFocusChangeListener holder = shadowOf(audio).getLastAudioFocusRequest().listener;

        // Round 0 sets the timer and cancels it, and round 1 sets it again and leaves it running,
        // so a cancelled timer must be able to start again.
        for (int round = 0; round < 2; round++) {
            // a touch at the right of the circle: a quarter turn, 30 minutes
            click(R.id.sleep_timer);
            CircularSeekBar circle = dialog().findViewById(R.id.timer_circle);
            long now = SystemClock.uptimeMillis();
            // DOWN and UP land on the same point with the same timestamp, a plain tap at the right
            // edge, halfway down.
            circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, circle.getWidth(), circle.getHeight() / 2f, 0));
            circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, circle.getWidth(), circle.getHeight() / 2f, 0));
            assertEquals("30 minutes", ((TextView) dialog().findViewById(R.id.timer_progress)).getText().toString());
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals("Music stops in 30 minutes", ShadowToast.getTextOfLatestToast());
            assertTrue(SleepTimer.timerActive);
            // getDelay truncates toward zero, so just after scheduling it reads 29 (29 min 59.9
            // s), and the +1 makes it 30.
            assertEquals(30, ((ScheduledFuture<?>) task().get(null)).getDelay(TimeUnit.MINUTES) + 1);
            if (round == 0) {
                click(R.id.sleep_timer);
                // The info shows the time left, truncated in the same way, so it starts with 29
                // rather than 30.
                assertTrue(((TextView) dialog().findViewById(R.id.time_left)).getText().toString().startsWith("29 min"));
                press(DialogInterface.BUTTON_NEGATIVE);
                assertEquals("Sleep timer cancelled", ShadowToast.getTextOfLatestToast());
                assertFalse(SleepTimer.timerActive);
                // Cancelling leaves the cancelled future in the field rather than clearing it,
                // which is why it can still be read here.
                assertTrue(((ScheduledFuture<?>) task().get(null)).isCancelled());
            }
        }
        // The timer's end, now: it takes the audio focus; the system then tells the service,
        // which held it, of the loss (Robolectric's audio manager doesn't).
        ((Runnable) task().get(null)).run();
        // The latest focus request is the timer's own: it has no listener and a full GAIN hint,
        // and on its own it leaves the player playing.
        ShadowAudioManager.AudioFocusRequest request = shadowOf(audio).getLastAudioFocusRequest();
        assertNull(request.listener);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        assertTrue(player.isPlaying());
        // The listener captured before the timer ran stands in for the system's loss report, and
        // the service pauses in response.
        holder.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player.isPlaying());
        assertFalse(SleepTimer.timerActive);
    }

    @Test
    public void timerOverAnHourKeepsTheVolumeUntilItsLastTenMinutes() throws Exception {
        play("Bravo");
        click(R.id.sleep_timer);
        ((CircularSeekBar) dialog().findViewById(R.id.timer_circle)).setProgress(80);
        press(DialogInterface.BUTTON_POSITIVE);
        // The real future is kept so it can be put back and cancelled through the dialog at the
        // end.
        ScheduledFuture<?> timer = (ScheduledFuture<?>) task().get(null);
        float before = shadowOf(MediaPlayerSingleton.getInstance().getMediaPlayer()).getLeftVolume();

        // The fade reads the time left from the timer's task: let 65, then 4 and a bit be left.
        ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
        // This executor runs on real time while the looper's clock is faked, so the dummy future's
        // delay stays at about 65 minutes for the fade to read.
        task().set(null, clock.schedule(() -> { }, 65, TimeUnit.MINUTES));
        idle(Duration.ofSeconds(61));
        // With 65 minutes left, just over a minute of looper time must leave the volume where it
        // began.
        assertEquals(before, shadowOf(MediaPlayerSingleton.getInstance().getMediaPlayer()).getLeftVolume(), 0);
        task().set(null, clock.schedule(() -> { }, 5, TimeUnit.MINUTES));
        idle(Duration.ofSeconds(61));
        // With just under 5 minutes left on the dummy future, the fade must have brought the left
        // volume to 0.5.
        assertEquals(0.5f, shadowOf(MediaPlayerSingleton.getInstance().getMediaPlayer()).getLeftVolume(), 0.001);
        task().set(null, timer);
        click(R.id.sleep_timer);
        press(DialogInterface.BUTTON_NEGATIVE);
        // Stops the executor's thread; the dummy futures are never needed again.
        clock.shutdownNow();
        assertTrue(timer.isCancelled());
    }

    @Test
    public void lyricsShowFromTheBackendThenTheFilesTagThenTheCache() throws Exception {
        play("Morning Rain");
        click(R.id.lyrics);
        TextView text = screen.findViewById(R.id.lyrics_text);
        // waitFor polls because the lyrics are fetched off the main thread; the text must be both
        // shown and the backend's.
        waitFor(() -> text.isShown() && text.getText().toString().startsWith("Morning rain on the window\nI hear you calling low"));
        assertEquals(View.GONE, screen.findViewById(R.id.artwork_panel).getVisibility());
        // The fetched lyrics are cached under the title with its space replaced by a hyphen:
        // "Morning Rain" becomes "Morning-Rain".
        assertTrue(new File(AppUtils.getLyricsDir(), "Morning-Rain").exists());

        // The lyrics view is already open, so playing the next song alone must replace the text,
        // this time from the file's tag.
        play("Tagged");
        waitFor(() -> text.getText().toString().equals("First line\nSecond line"));

        // The cache file is written before Bravo plays; the lyrics shown must then be its
        // contents.
        Files.write(new File(AppUtils.getLyricsDir(), "Bravo").toPath(), "Cached words".getBytes());
        play("Bravo");
        // Trimmed because the cached text may come back with surrounding whitespace.
        waitFor(() -> text.getText().toString().trim().equals("Cached words"));
    }

    @Test
    public void cachedLyricsOfATitleWithACharacterNoFileNameHoldsShowAgain() throws Exception {
        play("Bravo");
        click(R.id.lyrics);
        TextView text = screen.findViewById(R.id.lyrics_text);
        // The cache name for "Zinc Moth: Reprise" drops the colon and turns spaces into hyphens,
        // giving "Zinc-Moth-Reprise".
        Files.write(new File(AppUtils.getLyricsDir(), "Zinc-Moth-Reprise").toPath(), "Cached words".getBytes());
        click(R.id.lyrics_search);
        ((EditText) dialog().findViewById(R.id.lyricssong_name)).setText("Zinc Moth: Reprise");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text.isShown() && text.getText().toString().trim().equals("Cached words"));
    }

    @Test
    public void searchLyricsRefusesAnEmptyTitleAndSearchesTheEditedOne() throws Exception {
        play("Bravo");
        click(R.id.lyrics);
        TextView text = screen.findViewById(R.id.lyrics_text);
        waitFor(text::isShown);

        click(R.id.lyrics_search);
        EditText title = dialog().findViewById(R.id.lyricssong_name);
        // The search dialog opens prefilled with the playing song's title.
        assertEquals("Bravo", title.getText().toString());
        title.setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        // An empty title is refused with a toast and no search is made.
        assertEquals("Song Metadata Empty", ShadowToast.getTextOfLatestToast());

        click(R.id.lyrics_search);
        ((EditText) dialog().findViewById(R.id.lyricssong_name)).setText("Paper Boats");
        ((EditText) dialog().findViewById(R.id.lyricsartist_name)).setText("Lena Hart");
        press(DialogInterface.BUTTON_POSITIVE);
        // The edited title and artist are sent to the backend, whose lyrics for Paper Boats must
        // then show.
        waitFor(() -> text.isShown() && text.getText().toString().startsWith("Paper boats along the gutter"));
    }
}
