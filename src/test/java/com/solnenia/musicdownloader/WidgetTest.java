/*
 * Robolectric tests of the home-screen widget and the launcher shortcuts. Before each test,
 * "Bravo" is started from all music, the service is built from the recorded start intent and run
 * with start id 1, and the shared MediaPlayer is kept. Widget buttons and shortcut launches only
 * record a service start, so press() and launch() take that intent off the queue and hand it to
 * onStartCommand themselves. Several tests destroy and rebuild the service to check that the saved
 * song and position come back.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.LibraryTest.find;
import static com.solnenia.musicdownloader.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.helpers.FavoritesManager;
import com.solnenia.musicdownloader.services.MediaPlayerSingleton;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.PlayingActivity;
import com.solnenia.musicdownloader.ui.activities.ShortcutActivity;
import com.solnenia.musicdownloader.ui.homeWidget.MusicxWidget4x2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The home-screen widget and the launcher shortcuts, with "Bravo" playing from all music.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicXService service;
    /**
     * The tests read this player again after rebuilding the service, so they rely on
     * MediaPlayerSingleton keeping the same instance.
     */
    private MediaPlayer player;

    @Before
    public void playBravo() throws Exception {
        LibraryTest.fillMediaStore(app);
        LocalActivity home = Robolectric.buildActivity(LocalActivity.class).setup().get();
        tap(home.getWindow().getDecorView(), "All music");
        tap(home.getWindow().getDecorView(), "Bravo");
        // The start intent is the one recorded by the tap on "Bravo"; building the service from it
        // and starting it with id 1 begins playback.
        service = Robolectric.buildService(MusicXService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        player = MediaPlayerSingleton.getInstance().getMediaPlayer();
        idle();
    }

    /**
     * Waits for the text to appear and then clicks the nearest ancestor that has a click listener,
     * since the matching TextView in a row usually has none.
     */
    static void tap(View root, String text) throws InterruptedException {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks a widget button and hands the service the intent it sends. */
    private void press(View widget, int id) {
        widget.findViewById(id).performClick();
        // The start id is always 2 here; the tests do not check it.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        idle();
    }

    private static int image(View widget, int id) {
        // The resource the widget's image was made from, or -1 when the image did not come from a
        // resource.
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsTheSongAndItsButtonsDriveThePlayer() throws Exception {
        // The widget is created with the R.layout.widget layout, and getViewFor returns the view
        // it shows, so its texts and images can be read.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MusicxWidget4x2.class, R.layout.widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // Placing the widget recorded a service start, which is delivered here so the service can
        // fill the new widget.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        // The views reach the widget once the artwork has loaded.
        waitFor(() -> text(widget, R.id.title).equals("Bravo"));
        assertEquals("Ann", text(widget, R.id.artist));
        // The toggle shows the pause icon because Bravo is playing, and the outline heart because
        // it is not a favourite.
        assertEquals(R.drawable.aw_ic_pause, image(widget, R.id.toggle));
        assertEquals(R.drawable.ic_action_favorite_outline, image(widget, R.id.action_favorite));

        press(widget, R.id.toggle);
        // The player stops as soon as the intent is handled, while the icon follows later, hence
        // the wait.
        assertFalse(player.isPlaying());
        waitFor(() -> image(widget, R.id.toggle) == R.drawable.aw_ic_play);
        press(widget, R.id.next);
        waitFor(() -> text(widget, R.id.title).equals("Charlie"));
        assertTrue(player.isPlaying());
        press(widget, R.id.prev);
        waitFor(() -> text(widget, R.id.title).equals("Bravo"));

        press(widget, R.id.action_favorite);
        // The favourite is kept by the service's current song id and read back through a new
        // FavoritesManager.
        assertTrue(new FavoritesManager(app).isFavorite(service.getsongId()));
        waitFor(() -> image(widget, R.id.action_favorite) == R.drawable.ic_action_favorite);
        press(widget, R.id.action_favorite);
        assertFalse(new FavoritesManager(app).isFavorite(service.getsongId()));
        waitFor(() -> image(widget, R.id.action_favorite) == R.drawable.ic_action_favorite_outline);

        // The artwork click opens PlayingActivity, recorded as the next started activity.
        press(widget, R.id.artwork);
        assertEquals(new ComponentName(app, PlayingActivity.class),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void launcherShortcutsPauseAndPlay() {
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        // Two dynamic shortcuts exist by the time setup ends: Play at index 0 and Pause at index
        // 1.
        assertEquals(2, shortcuts.size());
        assertEquals("Play", shortcuts.get(0).getShortLabel());
        assertEquals("Pause", shortcuts.get(1).getShortLabel());

        launch(shortcuts.get(1).getIntent());
        assertFalse(player.isPlaying());
        launch(shortcuts.get(0).getIntent());
        assertTrue(player.isPlaying());
    }

    @Test
    public void afterARestartThePlayShortcutResumesTheLastSongWhereItStopped() {
        // Five seconds of looper time move the position to at least 5000 ms before the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        service.pause();
        // Created and gone once without playing: the saved position stays.
        for (int i = 0; i < 2; i++) {
            // In the second round the service being destroyed was created but never played, and
            // the saved song and position must survive that.
            service.onDestroy();
            service = Robolectric.buildService(MusicXService.class).create().get();
            idle();
        }
        launch(app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent());
        assertTrue(player.isPlaying());
        // Play resumes from the saved position, not from the start.
        assertTrue(player.getCurrentPosition() >= 5000);
    }

    @Test
    public void aPlayOrToggleThatStartsTheServiceAgainPlaysOnceTheSavedSongIsPrepared() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent play = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent();
        Intent toggle = new Intent(MusicXService.ACTION_TOGGLE);
        for (Intent start : new Intent[] {play, toggle}) {
            service.pause();
            service.onDestroy();
            // As on a phone: the start command follows onCreate while the song is being prepared.
            service = Robolectric.buildService(MusicXService.class).get();
            // onCreate is called on its own, so the start below arrives while the saved song is
            // still preparing, not after it.
            service.onCreate();
            if (start == play) {
                launch(play);
            } else {
                // The toggle goes straight to the service, as a widget or notification intent
                // would arrive, rather than through ShortcutActivity.
                service.onStartCommand(toggle, 0, 4);
            }
            // The idle lets preparation finish; playback must then start at the saved position.
            idle();
            assertTrue(player.isPlaying());
            assertTrue(player.getCurrentPosition() >= 5000);
        }
    }

    @Test
    public void widgetPlacedWhileTheServiceIsStoppedShowsTheSavedSong() throws Exception {
        // The service is gone before the widget is placed, so the widget's start builds a fresh
        // service below.
        service.onDestroy();
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MusicxWidget4x2.class, R.layout.widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        // Only onCreate runs, with no start command, so the title and artist must come from the
        // saved song.
        Robolectric.buildService(MusicXService.class, shadowOf(app).getNextStartedService()).create();
        waitFor(() -> text(widget, R.id.title).equals("Bravo"));
        assertEquals("Ann", text(widget, R.id.artist));
    }

    private void launch(Intent shortcut) {
        // ShortcutActivity must finish right after create; the service start it recorded is
        // delivered next with id 4.
        assertTrue(Robolectric.buildActivity(ShortcutActivity.class, shortcut).create().get().isFinishing());
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 4);
    }
}
