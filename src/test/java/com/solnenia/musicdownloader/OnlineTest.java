/*
 * Robolectric tests of the online screens, MainActivity and NewVideoActivity, run against
 * BackendServer, which is started before each test. Each test reaches MainActivity the way the
 * drawer does: it takes the intent that LocalActivity starts and builds the activity from it.
 * Network results arrive asynchronously, so waitFor alternates real sleeps with advancing the main
 * looper until the lists fill. Lists are read back as video titles from the TrendingListAdapter
 * items rather than from views.
 */
package com.solnenia.musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.miguelcatalan.materialsearchview.SearchAdapter;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.model.ot.Item;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.MainActivity;
import com.solnenia.musicdownloader.ui.activities.NewVideoActivity;
import com.solnenia.musicdownloader.ui.adapters.NewVideoAdapters;
import com.solnenia.musicdownloader.ui.adapters.TrendingListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import example.backend.BackendServer;

/**
 * The online screens against the stand-in backend: trending, search with pages, suggestions and
 * history, a video's details.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Bounded by a 20 s wall-clock deadline and failing with "timed out"; each pass sleeps 10
        // ms and then moves the main looper on by 20 ms, so responses posted from network threads
        // get delivered.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The drawer's "online" item, as the user reaches the online home. */
    private static MainActivity openOnline() {
        LocalActivity local = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ((NavigationView) local.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_online, 0);
        Intent intent = shadowOf(local).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's items, so every loaded item counts, including ones not bound to a
        // view.
        for (Item item : ((TrendingListAdapter) list.getAdapter()).getItems()) {
            titles.add(item.getSnippet().getTitle());
        }
        return titles;
    }

    @Test
    public void trendingThenSearchPageByPageThenBackToTrending() throws Exception {
        MainActivity activity = openOnline();
        RecyclerView list = activity.findViewById(R.id.commonrv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // the catalogue's fifteen videos, most viewed first
        assertEquals(15, titles(list).size());
        assertEquals("Rain Dance Remix", titles(list).get(0));

        MaterialSearchView search = activity.findViewById(R.id.search_view);
        search.showSearch();
        // Submitting "rain" replaces the trending list with a first page of 10 results.
        search.setQuery("rain", true);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(10, titles(list).size());
        // Scrolling 5000 px down reaches the end of the list and loads the next page; 11 distinct
        // titles show that it added one new item without repeating any.
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        // the last page is added to the first, not put in its place
        List<String> found = titles(list);
        assertEquals(11, new HashSet<>(found).size());
        for (String title : found) {
            assertTrue(title, title.toLowerCase().contains("rain"));
        }

        // Back closes the search and must restore the 15 trending videos with the same first
        // title.
        activity.onBackPressed();
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("Rain Dance Remix", titles(list).get(0));
    }

    @Test
    public void suggestionsFollowTheTextAndHistoryKeepsQueriesUntilCleared() throws Exception {
        MainActivity activity = openOnline();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        MaterialSearchView search = activity.findViewById(R.id.search_view);
        // Waits for the toolbar menu to be inflated before opening the search through its item.
        waitFor(() -> toolbar.getMenu().findItem(R.id.search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        assertTrue(search.isSearchOpen());

        // submit=false only types the text, so suggestions are shown and no search runs; child 1
        // of the search view is taken as the suggestion list.
        search.setQuery("rain d", false);
        RecyclerView suggestions = (RecyclerView) search.getChildAt(1);
        SearchAdapter adapter = (SearchAdapter) suggestions.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0 && suggestions.findViewHolderForAdapterPosition(0) != null);
        assertEquals(Collections.singletonList("rain dance remix"), adapter.getItems());

        // Clicking the suggestion submits it: the list must show the one matching video, and the
        // lower-case query must be kept as the only history entry.
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView list = activity.findViewById(R.id.commonrv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Collections.singletonList("Rain Dance Remix"), titles(list));
        assertEquals(Collections.singletonList("rain dance remix"), PrefsManager.peekInstance().getSearchHistory());

        // The clearhistory item must empty the stored history.
        toolbar.getMenu().performIdentifierAction(R.id.clearhistory, 0);
        assertTrue(PrefsManager.peekInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void videoShowsItsDetailsAndRelatedVideosAndPlaysAPreview() throws Exception {
        MainActivity activity = openOnline();
        RecyclerView list = activity.findViewById(R.id.commonrv);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Clicking title1 in the first row starts NewVideoActivity with id mr1003, which is then
        // built from that same intent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mr1003", intent.getStringExtra("id"));

        NewVideoActivity video = Robolectric.buildActivity(NewVideoActivity.class, intent).setup().get();
        RecyclerView rows = video.findViewById(R.id.commonrv);
        NewVideoAdapters adapter = (NewVideoAdapters) rows.getAdapter();
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // the video itself, then the other video of its genre
        assertEquals(2, adapter.getItemCount());
        assertEquals("Rain Dance Remix", adapter.getItem(0).getTitle());
        assertEquals("After the Rain", adapter.getItem(1).getTitle());

        // The preview's address is the backend download URL followed by the id and ".mp3";
        // registering a 30 s clip there lets the player get ready, so play must turn the button
        // text to "Stop" and a second click back to "Play".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConstants.BACKEND_DOWNLOAD_URL + "mr1003.mp3"),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play).performClick();
        waitFor(() -> "Stop".equals(((Button) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play)).getText().toString()));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play).performClick();
        waitFor(() -> "Play".equals(((Button) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play)).getText().toString()));

        // Clicking the related row's itemLayout must start another video screen with that video's
        // id, mr1008.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.itemLayout).performClick();
        assertEquals("mr1008", shadowOf(video).getNextStartedActivity().getStringExtra("id"));
    }
}
