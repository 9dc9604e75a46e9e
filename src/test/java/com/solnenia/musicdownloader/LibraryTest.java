/*
 * Robolectric tests of the local music library shown in LocalActivity: home tiles and sections,
 * the all-music list with sorting, search and grid, multi-select delete, picker mode, artists,
 * albums, recently added and played, favourites, playlists and the song menu. Before each test,
 * setUp resets Glide, registers the media content provider with three songs and builds a fresh
 * activity. Tests act through helpers that find shown text, climb to a clickable parent and poll
 * the main looper until a condition holds, because loaders and image loads finish on other
 * threads. Song lists are compared by title, read from the adapter of the current
 * SongListFragment.
 */
package com.solnenia.musicdownloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.google.android.material.navigation.NavigationView;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.SongListFragment;
import com.solnenia.musicdownloader.data.model.Home;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.helpers.FavoritesDatabase;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.adapters.HomeAdapter;
import com.solnenia.musicdownloader.ui.fragments.local.AlbumListFragment;
import com.solnenia.musicdownloader.ui.fragments.local.ArtistListFragment;
import com.solnenia.musicdownloader.ui.fragments.local.FavoritesFragment;
import com.solnenia.musicdownloader.ui.fragments.local.LocalSongsFragment2;
import com.solnenia.musicdownloader.ui.fragments.local.NewMainFragment;
import com.solnenia.musicdownloader.ui.fragments.local.RecentPlayedFragment;
import com.solnenia.musicdownloader.ui.fragments.local.RecentlyAddedFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Rebuilt in setUp for every test; every helper reads its views from this activity's window.
     */
    private LocalActivity activity;

    /** Registers the media store stand-in, lets the app read it and puts songs in. */
    static void fillMediaStore(Context context) {
        resetGlide();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Ann has Alpha and Bravo, album First holds Alpha and Charlie, and DATE_ADDED 1 to 3
        // makes Charlie the newest; the artist, album and recently-added tests rely on exactly
        // this data.
        addSong(context, "Alpha", "Ann", "First", 1);
        addSong(context, "Bravo", "Ann", "Second", 2);
        addSong(context, "Charlie", "Bob", "First", 3);
    }

    /**
     * Glide outlives a test: a load whose result reached the main looper as the test ended stays
     * in its jobs for good, and every later load of that picture waits on it. A new Glide per test.
     */
    private static void resetGlide() {
        try {
            // Calls Glide's private static tearDown and clears the application-level request
            // manager cached in RequestManagerRetriever, so the next load does not reuse it; a
            // reflection failure becomes an IllegalStateException and fails setup at once.
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            Field applicationManager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
            applicationManager.setAccessible(true);
            applicationManager.set(RequestManagerRetriever.get(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void addSong(Context context, String title, String artist, String album, int added) {
        // Each song gets the path /sdcard/Music/<title>.mp3, a duration of 180000 ms and the given
        // DATE_ADDED; the picker, share and delete tests assert on that exact path.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        values.put(MediaStore.Audio.Media.DURATION, 180000);
        values.put(MediaStore.Audio.Media.DATE_ADDED, added);
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // The player under Robolectric plays a file it is told about: three minutes, ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Music/" + title + ".mp3"),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** Runs the main looper (and the loaders' threads) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 3000 passes, each moving the main looper's clock on by 20 ms and sleeping 5
        // ms of real time so the loader threads can post back: at most about 15 s of real sleep
        // and 60 s of looper time before the final assertTrue fails the test.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly; hidden
     * views are skipped, so text in a fragment that is not on screen does not match. Returns null
     * when nothing matches.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private void waitForText(String text) throws InterruptedException {
        waitFor(() -> find(root(), text) != null);
    }

    /** Taps the row that shows the text, in the view or else in the activity. */
    private void tap(View in, String text) throws InterruptedException {
        // Waits first because the text may only appear once a loader has finished, then climbs to
        // the nearest ancestor with a click listener, since the TextView itself is often not the
        // clickable view.
        waitFor(() -> find(in, text) != null);
        View view = find(in, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs what the click posted, such as a fragment transaction, before the caller looks at
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(String text) throws InterruptedException {
        tap(root(), text);
    }

    private void back() {
        activity.onBackPressed();
        // Lets the back-stack pop finish, so the next lookup sees the screen underneath.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The titles the song screen shows, once it has shown the expected ones. */
    private void waitForSongs(String... titles) throws InterruptedException {
        // Holds only when the top fragment is a SongListFragment whose adapter has exactly these
        // titles in this order; with no titles it waits for an empty list.
        waitFor(() -> activity.getCurrentFragment() instanceof SongListFragment
                && titles(((SongListFragment) activity.getCurrentFragment()).adapter.getSongs()).equals(asList(titles)));
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /** Opens the song menu of the row showing the title and picks the item. */
    private void songMenu(String title, int itemId) throws InterruptedException {
        waitForText(title);
        View row = find(root(), title);
        // Climbs from the title to the row whose id is item_view, which holds the menu button; the
        // popup's listener is then called directly with the chosen item instead of clicking the
        // menu view.
        while (row.getId() != R.id.item_view) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.menu_button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog dialog() {
        // The most recently shown dialog, so press acts on whichever dialog the last step opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(Uri uri) {
        // Counts the rows behind a content uri through the activity's resolver; try-with-resources
        // closes the cursor.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** The home's row of songs, albums or artists with that header. */
    private View section(String header) {
        // Only the rows currently attached to the RecyclerView are searched, so a section that is
        // not bound yet gives null; callers poll with waitFor for that reason.
        RecyclerView sections = activity.findViewById(R.id.homeSectionsRv);
        for (int i = 0; i < sections.getChildCount(); i++) {
            TextView title = sections.getChildAt(i).findViewById(R.id.headerTitle);
            if (header.contentEquals(title.getText())) {
                return sections.getChildAt(i);
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        fillMediaStore(RuntimeEnvironment.getApplication());
        // The provider is filled before the activity is built, so the activity's first load
        // already sees the three songs.
        activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        String[] tiles = {"Recently added", "Recently played", "Favourites", "All music", "Artists", "Albums"};
        // Parallel to tiles: tapping tiles[i] must make screens[i] the current fragment, and back
        // returns home before the next tile is tapped.
        Class<?>[] screens = {RecentlyAddedFragment.class, RecentPlayedFragment.class, FavoritesFragment.class,
                LocalSongsFragment2.class, ArtistListFragment.class, AlbumListFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            tap(tiles[i]);
            assertEquals(screens[i], activity.getCurrentFragment().getClass());
            back();
        }
        tap("All music");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_library, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof NewMainFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void homeSectionsShowSongsAlbumsArtistsAndOpenThem() throws Exception {
        // The sections arrive from loaders, so all three are awaited; then song Charlie must show
        // in All Music and album Second must be an album_name view.
        waitFor(() -> section("Album") != null && section("Artist") != null && section("All Music") != null);
        assertTrue(find(section("All Music"), "Charlie") != null);
        RecyclerView albums = section("Album").findViewById(R.id.rv);
        waitFor(() -> find(albums, "Second") != null);
        assertEquals(R.id.album_name, find(albums, "Second").getId());
        tap(albums, "Second");
        // Opening album Second lists only Bravo, and artist Ann lists Alpha and Bravo in that
        // order.
        waitForSongs("Bravo");
        back();
        // Sections are looked up again after each back, because the home rows may have been
        // rebound.
        waitFor(() -> section("Artist") != null);
        tap(section("Artist").findViewById(R.id.rv), "Ann");
        waitForSongs("Alpha", "Bravo");
        back();
        waitFor(() -> section("All Music") != null);
        // The header's "more" view opens LocalSongsFragment2 with all three songs.
        section("All Music").findViewById(R.id.headerMore).performClick();
        waitForSongs("Alpha", "Bravo", "Charlie");
        assertTrue(activity.getCurrentFragment() instanceof LocalSongsFragment2);
    }

    @Test
    public void homeSectionsAreBuiltAfreshWhenTheStoreChanges() throws Exception {
        waitFor(() -> section("All Music") != null);
        addSong(activity, "Delta", "Cy", "Third", 4);
        // The new song is announced by hand to the loader with id 12 of the current fragment; the
        // test then waits for an item of view type 1 whose all-music list holds four songs, and
        // expects the headers in the order Artist, All Music, Album.
        LoaderManager.getInstance(activity.getCurrentFragment()).getLoader(12).onContentChanged();
        HomeAdapter adapter = (HomeAdapter) ((RecyclerView) activity.findViewById(R.id.homeSectionsRv)).getAdapter();
        waitFor(() -> adapter.getItems().stream().anyMatch(home -> home.getViewType() == 1 && home.getAllMusic().size() == 4));
        List<String> headers = new ArrayList<>();
        for (Home home : adapter.getItems()) {
            headers.add(home.getHeaderName());
        }
        assertEquals(asList("Artist", "All Music", "Album"), headers);
    }

    @Test
    public void allMusicSortsSearchesAndShowsAGridOfTheChosenSize() throws Exception {
        tap("All music");
        waitForSongs("Alpha", "Bravo", "Charlie");
        // Sorting Z-A reverses the list; the query "BRA" must still find Bravo, so the search
        // ignores case.
        shadowOf(activity).clickMenuItem(R.id.menu_sort_by_za);
        waitForSongs("Charlie", "Bravo", "Alpha");
        ((LocalSongsFragment2) activity.getCurrentFragment()).onQueryTextChange("BRA");
        waitForSongs("Bravo");
        back();

        // The grid preference is set before the screen is reopened; the Z-A order is expected to
        // last across reopening, the grid starts with two columns and the bythree item makes
        // three.
        StreamTubeApp.getDefaultPrefs().edit().putBoolean("gridlist_songview", true).commit();
        tap("All music");
        waitForSongs("Charlie", "Bravo", "Alpha");
        RecyclerView list = activity.findViewById(R.id.commonrv);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        shadowOf(activity).clickMenuItem(R.id.bythree);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // The rows must carry album_artwork, the sign that the grid row layout is in use.
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(0).findViewById(R.id.album_artwork) != null);
    }

    @Test
    public void multiSelectDeletesTheSelectedSongs() throws Exception {
        tap("All music");
        waitForSongs("Alpha", "Bravo", "Charlie");
        RecyclerView list = activity.findViewById(R.id.commonrv);
        waitFor(() -> list.getChildCount() == 3);
        // A long click on the first row starts selection and a plain click on the third adds it,
        // giving "2 selected"; the selected row must have a ColorDrawable background that is not
        // fully transparent.
        list.getChildAt(0).performLongClick();
        list.getChildAt(2).performClick();
        waitForText("2 selected");
        assertTrue(list.getChildAt(2).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) list.getChildAt(2).getBackground()).getAlpha() > 0);
        tap("Delete");
        // Confirming the delete dialog must leave only Bravo, one row in the media store and no
        // selection header.
        press(DialogInterface.BUTTON_POSITIVE);
        waitForSongs("Bravo");
        assertEquals(1, count(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertNull(find(root(), "2 selected"));
    }

    @Test
    public void pickerHandsTheChosenSongsPathBack() throws Exception {
        List<String> picked = new ArrayList<>();
        // In picker mode, the callback passed to newInstance receives the tapped song's file path.
        activity.showFragment(activity.getFragmentContainerId(), LocalSongsFragment2.newInstance(true, picked::add), "pick");
        waitForSongs("Alpha", "Bravo", "Charlie");
        tap("Bravo");
        assertEquals(asList("/sdcard/Music/Bravo.mp3"), picked);

        // in the grid, a song's artwork hands its path back too
        back();
        // In the grid, clicking a row's artwork must also hand back the path, so picked ends up
        // with Bravo's path and then Charlie's.
        StreamTubeApp.getDefaultPrefs().edit().putBoolean("gridlist_songview", true).commit();
        activity.showFragment(activity.getFragmentContainerId(), LocalSongsFragment2.newInstance(true, picked::add), "pick");
        waitForSongs("Alpha", "Bravo", "Charlie");
        RecyclerView list = activity.findViewById(R.id.commonrv);
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(2).findViewById(R.id.album_artwork) != null);
        list.getChildAt(2).findViewById(R.id.album_artwork).performClick();
        assertEquals(asList("/sdcard/Music/Bravo.mp3", "/sdcard/Music/Charlie.mp3"), picked);
    }

    @Test
    public void artistsAndAlbumsOpenTheirSongs() throws Exception {
        tap("Artists");
        tap("Bob");
        waitForSongs("Charlie");
        back();
        // Two backs: from the artist's songs to the artist list, then home.
        back();
        tap("Albums");
        tap("First");
        // The order within album First is not asserted, so the titles are sorted before comparing.
        waitFor(() -> {
            if (!(activity.getCurrentFragment() instanceof SongListFragment)) {
                return false;
            }
            List<String> songs = titles(((SongListFragment) activity.getCurrentFragment()).adapter.getSongs());
            Collections.sort(songs);
            return songs.equals(asList("Alpha", "Charlie"));
        });
    }

    @Test
    public void recentlyAddedListsTheNewestFirst() throws Exception {
        tap("Recently added");
        // Newest first by DATE_ADDED: Charlie (3), Bravo (2), Alpha (1).
        waitForSongs("Charlie", "Bravo", "Alpha");
    }

    @Test
    public void favouriteAddedFromTheSongMenuIsListedAndRemoved() throws Exception {
        tap("All music");
        // The favourite menu item toggles: the first pick adds Alpha, after which home shows a
        // "Recent Fav" section; the second pick, from the Favourites screen, removes it and leaves
        // the list empty.
        songMenu("Alpha", R.id.action_favorite);
        back();
        waitFor(() -> section("Recent Fav") != null);
        tap("Favourites");
        waitForSongs("Alpha");
        songMenu("Alpha", R.id.action_favorite);
        waitForSongs();
    }

    @Test
    public void recentlyPlayedListsTheHistoryUntilCleared() throws Exception {
        // The history is seeded straight into the "RecentlyPlayed" FavoritesDatabase with a song
        // of id 2 titled Bravo, with no playback; clearing the history must empty the list.
        Song song = new Song();
        song.setId(2);
        song.setTitle("Bravo");
        new FavoritesDatabase(activity, "RecentlyPlayed", true).add(song);
        tap("Recently played");
        waitForSongs("Bravo");
        shadowOf(activity).clickMenuItem(R.id.action_clear_history);
        waitForSongs();
    }

    @Test
    public void songsAddedToANewPlaylistAreListedUnderItUntilItIsDeleted() throws Exception {
        tap("All music");
        songMenu("Alpha", R.id.action_add_to_playlist);
        // The first positive press leads to a second dialog whose custom view holds an EditText as
        // its first child; the playlist is named Mix there and confirmed.
        press(DialogInterface.BUTTON_POSITIVE);
        ((EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Mix");
        press(DialogInterface.BUTTON_POSITIVE);

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // The drawer's playlists item opens a dialog that must list Mix with "1 songs"; tapping
        // Mix shows Alpha.
        drawer.getMenu().performIdentifierAction(R.id.nav_playlists, 0);
        View playlists = dialog().getWindow().getDecorView();
        waitFor(() -> find(playlists, "1 songs") != null);
        tap(playlists, "Mix");
        waitForSongs("Alpha");

        drawer.getMenu().performIdentifierAction(R.id.nav_playlists, 0);
        View again = dialog().getWindow().getDecorView();
        waitFor(() -> find(again, "Mix") != null);
        // Deleting Mix from a reopened dialog must remove it from the dialog and leave no rows in
        // the playlists content uri.
        again.findViewById(R.id.delete_playlist).performClick();
        waitFor(() -> find(again, "Mix") == null);
        assertEquals(0, count(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void songMenuSetsTheRingtoneSharesAndDeletes() throws Exception {
        // WRITE_SETTINGS is granted so the ringtone can be written; Alpha, inserted first, is
        // expected to have id 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Uri alpha = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
        tap("All music");
        songMenu("Alpha", R.id.action_set_ringtone);
        assertEquals(alpha, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        songMenu("Alpha", R.id.action_share);
        // Share starts a chooser; the wrapped share intent must carry Alpha's uri as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(alpha, share.getParcelableExtra(Intent.EXTRA_STREAM));

        songMenu("Alpha", R.id.action_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        // After the delete is confirmed, Alpha must leave the list and its path must have been
        // passed to the media scanner.
        waitForSongs("Bravo", "Charlie");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/Music/Alpha.mp3"));
    }
}
