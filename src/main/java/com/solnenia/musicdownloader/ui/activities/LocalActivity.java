/*
 * Hosts the app's local screens: a navigation drawer switches fragments or starts other
 * activities, and every play request from the fragments becomes an intent to MusicXService
 * carrying a copied song list. The drawer is locked shut whenever a fragment reports a back
 * button, selection mode or its own previews, and back closes an open drawer before anything else.
 */
package com.solnenia.musicdownloader.ui.activities;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseActivity;
import com.solnenia.musicdownloader.ui.fragments.ThemeFragment;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.misc.utils.PlaylistUtils;
import com.solnenia.musicdownloader.ui.fragments.local.LocalSongsFragment;
import com.solnenia.musicdownloader.services.MediaPlayerSingleton;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.fragments.local.NewMainFragment;
import com.solnenia.musicdownloader.ui.fragments.local.SongsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The launcher: a drawer beside one fragment container, which the fragments fill through the
 * BaseActivity helpers.
 */
public class LocalActivity extends BaseActivity {

    private DrawerLayout drawerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Returns the same id under a second name, for callers that use this one.
     */
    public int getFragmentContainer() {
        return getFragmentContainerId();
    }

    /**
     * Opens the fragment over the current one; back returns to it.
     */
    public void showFragment(int container, Fragment fragment, String tag) {
        showFragmentWithBackStack(container, fragment, tag);
    }

    @Override
    protected void initComponents() {
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);
    }

    /**
     * The drawer reaches the screens that nothing else starts.
     */
    private boolean onDrawerItemSelected(@NonNull MenuItem item) {
        // The drawer closes first, whatever is picked.
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_library) {
            // Library clears the back stack so the home screen starts fresh.
            clearBackStack();
            showFragment(getFragmentContainerId(), NewMainFragment.newInstance());
        } else if (item.getItemId() == R.id.nav_playlists) {
            // The playlist picker calls back with the chosen playlist, which opens as a playlist
            // song list.
            PlaylistUtils.showPlaylists(this, playlist -> showFragment(getFragmentContainerId(),
                    SongsFragment.newInstance(playlist.getName(), SongsFragment.PLAYLIST, playlist.getId(), null, null, null), "Playlist"));
        } else if (item.getItemId() == R.id.nav_online) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (item.getItemId() == R.id.nav_ringtones) {
            showFragment(getFragmentContainerId(), new LocalSongsFragment(), "ringtones");
        } else if (item.getItemId() == R.id.nav_cutter) {
            startActivity(new Intent(this, RingtonCutterActivity.class).putExtra("mode", 1));
        } else if (item.getItemId() == R.id.nav_themes) {
            showFragment(getFragmentContainerId(), ThemeFragment.newInstance(), "themes");
        } else if (item.getItemId() == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (item.getItemId() == R.id.nav_now_playing) {
            startActivity(new Intent(this, PlayingActivity.class));
        }
        // Returning false leaves no drawer item shown as selected.
        return false;
    }

    /**
     * The local home is the first screen. Started with action "downloadss", it plays the file
     * named by the extra "path".
     */
    @Override
    protected void initViews() {
        // Runs only when no fragment is present, so a recreated activity keeps its restored screen
        // and does not replay the downloaded file.
        if (getCurrentFragment() == null) {
            showFragment(getFragmentContainerId(), NewMainFragment.newInstance());
            if ("downloadss".equals(getIntent().getAction())) {
                Song song = new Song();
                song.setmSongPath(getIntent().getStringExtra("path"));
                // The file name serves as the title, since only the path is known.
                song.setTitle(new File(song.getmSongPath()).getName());
                playSongs(Collections.singletonList(song), 0);
            }
        }
    }

    public void playSongs(List<Song> songs, int position) {
        play(songs, position, false);
    }

    /**
     * With shuffle on the service picks a random start, so the 0 here matters only with shuffle
     * off.
     */
    public void playSongs(List<Song> songs, boolean shuffle) {
        play(songs, 0, shuffle);
    }

    /**
     * Same as playSongs(songs, shuffle).
     */
    public void playAll(List<Song> songs, boolean shuffle) {
        play(songs, 0, shuffle);
    }

    public void onSongSelected(List<Song> songs, int position) {
        play(songs, position, false);
    }

    public void addToQueue(Song song) {
        startService(new Intent(this, MusicXService.class).setAction(MusicXService.ACTION_ENQUEUE)
                .putExtra(MusicXService.EXTRA_SONGS, new ArrayList<>(Collections.singletonList(song))));
    }

    private void play(List<Song> songs, int position, boolean shuffle) {
        // The list is copied into an ArrayList, which the service reads back as its new queue.
        startService(new Intent(this, MusicXService.class).setAction(MusicXService.ACTION_PLAY)
                .putExtra(MusicXService.EXTRA_SONGS, new ArrayList<>(songs))
                .putExtra(MusicXService.EXTRA_POSITION, position)
                .putExtra(MusicXService.EXTRA_SHUFFLE, shuffle));
    }

    /**
     * A screen is about to play a preview with its own player: the music pauses.
     */
    public void prepareForPreview() {
        // Reads the shared player directly, so no binding is needed; a pause is sent only when
        // something is playing.
        if (MediaPlayerSingleton.getInstance().getMediaPlayer().isPlaying()) {
            startService(new Intent(this, MusicXService.class).setAction(MusicXService.ACTION_PAUSE));
        }
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * A screen with a back button keeps the drawer shut; the home screen opens it again.
     */
    public void setBackButtonEnabled(boolean enabled) {
        // Locked closed while enabled and unlocked otherwise, so the drawer can be swiped open
        // again.
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Alias of setBackButtonEnabled.
     */
    public void setBackEnabled(boolean enabled) {
        setBackButtonEnabled(enabled);
    }

    /**
     * While songs are being selected the drawer stays shut.
     */
    public void setSelectMode(boolean selectMode) {
        setBackButtonEnabled(selectMode);
    }

    /**
     * While a fragment plays its own previews the drawer stays shut.
     */
    public void setFragmentActive(boolean active) {
        setBackButtonEnabled(active);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
