/*
 * Lists the device's music tracks, meaning MediaStore audio rows whose IS_MUSIC column is
 * non-zero. They appear either as a vertical list or as a grid of two, three or four columns, with
 * search, sorting and multi-select. The SongListFragment hooks below supply the query's selection
 * and sort order to loader 1, which startLoader registers with this fragment as its callbacks;
 * refreshData restarts that loader after every sort or grid change. A tap on a song either plays
 * the adapter's songs through LocalActivity or, in select mode, passes the song's path to a static
 * callback set by newInstance. A long tap opens a selection action mode that refreshes or clears
 * this fragment through a FragmentContainer.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.appthemeengine.Config;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.popular.music.download.myt.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.base.SongListFragment;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.AdapterProvider;
import com.solnenia.musicdownloader.interfaces.FragmentContainer;
import com.solnenia.musicdownloader.interfaces.FragmentHolder;
import com.solnenia.musicdownloader.interfaces.StringCallback;
import com.solnenia.musicdownloader.misc.utils.CustomLayoutManager;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.SpacingItemDecoration2;
import com.solnenia.musicdownloader.misc.utils.SpacingItemDecoration;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.adapters.FolderAdapter;
import com.solnenia.musicdownloader.ui.adapters.SongAdapter2;

import java.util.List;

/**
 * Implements the query listener to filter the loaded songs, and implements FragmentHolder by
 * returning itself from getFragment.
 */
public class LocalSongsFragment2 extends SongListFragment implements SearchView.OnQueryTextListener, FragmentHolder {
    /**
     * Created in setupList, which runs before any click or search handler uses it; it stays null
     * until then.
     */
    private AppUtils songHelper;
    private FastScrollRecyclerView recyclerView;
    private Toolbar toolbar;
    private SearchView searchView;
    /**
     * The live selection action mode, or null when none is open; a long click sets it and the
     * container's clear() resets it.
     */
    private ActionMode actionMode;
    private AppBarLayout appBarLayout;
    /**
     * Read from the "mode" argument in onCreate. When true, taps hand the song path to
     * playListener instead of playing, and no long-click selection is wired.
     */
    private boolean selectMode = false;
    /**
     * Static, so every instance shares it and the latest newInstance or setPlaySongListener call
     * wins; select-mode taps call it without a null check.
     */
    private static StringCallback playListener;
    private BaseRecyclerAdapter.ItemLongClickListener longClickListener = new BaseRecyclerAdapter.ItemLongClickListener() {
        @Override
        public void onItemLongClick(int count) {
            // Each long click starts a new support action mode. The provider exposes only the song
            // adapter, and the second adapter is null because this screen has no folders.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(
                    AppUtils.createSelectionMode((LocalActivity) getActivity(), getContext(), new FragmentContainer() {
                        @Override
                        public void refresh() {
                            // runOnUiThread makes the loader restart happen on the main thread
                            // whichever thread calls refresh.
                            getLocalActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshData();
                                }
                            });
                        }

                        @Override
                        public void clear() {
                            // Blanks the title and finishes the mode before dropping the
                            // reference. The adapter's selection is cleared even when no mode was
                            // open.
                            if (actionMode != null) {
                                actionMode.setTitle("");
                                actionMode.finish();
                                actionMode = null;
                            }
                            adapter.clearSelection();
                        }

                        @Override
                        public Fragment getFragment() {
                            return LocalSongsFragment2.this;
                        }
                    }, true, new AdapterProvider() {
                        @Override
                        public SongAdapter2 getFirstAdapter() {
                            return adapter;
                        }

                        @Override
                        public FolderAdapter getSecondAdapter() {
                            return null;
                        }
                    }));
            AppUtils.setActionModeColor(actionMode, Config.primaryColor(getContext(), AppUtils.getThemeName(getContext())));
            // The count titles the action mode; zero or less ends it instead.
            if (count > 0) {
                if (actionMode != null) {
                    actionMode.setTitle(count + " selected");
                }
            } else {
                if (actionMode != null) {
                    actionMode.finish();
                }
            }
        }
    };
    private BaseRecyclerAdapter.ItemClickListener clickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // While the adapter is selecting, the first argument is shown as the count, so 3 gives
            // "3 selected" and zero or less finishes the mode, as in the long-click handler.
            if (adapter.isSelectionMode()) {
                if (position > 0) {
                    if (actionMode != null) {
                        actionMode.setTitle(position + " selected");
                    }
                } else {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            } else {
                // In list layout the row plays and the menu button opens the song menu; ids not
                // handled in a switch fall through with no effect.
                if (adapter.getLayoutId() == R.layout.song_list) {
                    switch (view.getId()) {
                        case R.id.item_view:
                            if (selectMode) {
                                Song pickedSong = adapter.getItem(position);
                                // Resets the stored player position to 0, then passes the tapped
                                // song's path to the shared callback.
                                PrefsManager.peekInstance().setPlayerPosition(0);
                                playListener.accept(pickedSong.getmSongPath());
                            } else {
                                ((LocalActivity) getActivity()).playSongs(adapter.getSongs(), position);
                                PrefsManager.peekInstance().setPlayerPosition(0);
                            }
                            break;
                        case R.id.menu_button:
                            Song song = adapter.getItem(position);
                            songHelper.showSongMenu(false,LocalSongsFragment2.this, (LocalActivity) getActivity(), view, getContext(), song);
                            break;
                    }
                } else if (adapter.getLayoutId() == R.layout.item_grid_view) {
                    switch (view.getId()) {
                        case R.id.album_artwork:
                        case R.id.album_info:
                            if (selectMode) {
                                playListener.accept(adapter.getItem(position).getmSongPath());
                            } else {
                                ((LocalActivity) getActivity()).playSongs(adapter.getSongs(), position);
                            }
                            PrefsManager.peekInstance().setPlayerPosition(0);
                            break;
                        case R.id.menu_button:
                            Song song = adapter.getItem(position);
                            songHelper.showSongMenu(false,LocalSongsFragment2.this, (LocalActivity) getActivity(), view, getContext(), song);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Maps the stored grid size to a span count of 2, 3 or 4. Any other value leaves the current
     * layout manager in place.
     */
    private void updateLayoutManager() {
        if (PrefsManager.peekInstance().getSongGridSize() == 2) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else if (PrefsManager.peekInstance().getSongGridSize() == 3) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
        } else if (PrefsManager.peekInstance().getSongGridSize() == 4) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
        }
    }

    @Override
    public Fragment getFragment() {
        return LocalSongsFragment2.this;
    }

    private void startLoader() {
        // initLoader reuses a loader already registered under id 1, while refreshData's
        // restartLoader discards it and queries again.
        getLoaderManager().initLoader(1, null, this);
    }

    /**
     * Called from onViewCreated after the base setup; it has no body.
     */
    public void onSetupComplete() {

    }

    /**
     * The mode is stored in the arguments, so onCreate can read it back after the fragment is
     * recreated. The callback is only kept in the static field, not in the bundle.
     */
    public static LocalSongsFragment2 newInstance(boolean selectMode, StringCallback callback) {
        LocalSongsFragment2 songsFragment = new LocalSongsFragment2();
        Bundle args = new Bundle();
        args.putBoolean("mode", selectMode);
        songsFragment.setGridMode(selectMode);
        songsFragment.setArguments(args);
        setPlaySongListener(callback);
        return songsFragment;
    }

    public static void setPlaySongListener(StringCallback callback) {
        LocalSongsFragment2.playListener = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            selectMode = bundle.getBoolean("mode");
        }
    }

    @Override
    protected boolean isSongsMode() {
        return true;
    }

    @Override
    protected boolean isAlbumMode() {
        return false;
    }

    @Override
    protected boolean isPlaylistMode() {
        return false;
    }

    @Override
    protected int getSourceId() {
        return 0;
    }

    @Override
    protected String[] getSelectionArgs() {
        // SongListFragment hands these on as the selection's arguments; this selection has none.
        return null;
    }

    /**
     * A WHERE clause without placeholders, so the rows flagged 0 in IS_MUSIC are left out.
     */
    @Override
    protected String getSelection() {
        return MediaStore.Audio.Media.IS_MUSIC + " !=0";
    }

    @Override
    public void refreshData() {
        // The new query reads getSortOrder again, so a sort order saved just before this call
        // takes effect.
        getLoaderManager().restartLoader(1, null, this);
    }

    @Override
    protected boolean saveAddedItems() {
        return true;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.common_rv;
    }

    @Override
    protected String getSortOrder() {
        // Read from preferences each time a query is built, so the menu handler only has to store
        // the new order and restart the loader.
        return PrefsManager.peekInstance().getSongSortOrder();
    }

    /**
     * The loader starts first, then the layout and adapter are attached. The click listener is
     * always set, but the long-click listener only outside select mode, so picking a song never
     * enters multi-selection.
     */
    protected void setupRecyclerView() {
        startLoader();
        configureLayout();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(clickListener);
        if (!selectMode) {
            adapter.setOnItemLongClickListener(longClickListener);
        }
    }

    @Override
    public void refresh() {
        getLocalActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    @Override
    protected void bindViews(View view) {
        // The later setup uses these views without null checks, so the inflated common_rv layout
        // must contain all three ids.
        recyclerView = view.findViewById(R.id.commonrv);
        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
    }

    /**
     * The grid preference picks the item layout, the spacing decoration and the layout manager
     * together. Decorations are added rather than replaced, so a second call would stack spacing.
     */
    private void configureLayout() {
        if (PrefsManager.peekInstance().isGridListSongView()) {
            adapter.setLayoutId(R.layout.item_grid_view);
            recyclerView.addItemDecoration(new SpacingItemDecoration2(2));
            updateLayoutManager();
        } else {
            adapter.setLayoutId(R.layout.song_list);
            CustomLayoutManager layoutManager =
                    new CustomLayoutManager(getContext());
            layoutManager.setSmoothScrollbarEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), 75, false));
        }
    }

    private void applyThemeBackground() {
        // Maps the stored theme number to a window background. Value 8 loads a drawable from a
        // file path kept in preferences, and other values such as 3 or 4 keep the current
        // background.
        int solid = PrefsManager.peekInstance().getSolidTheme();
        Drawable drawable = null;
        if (solid == 123 || solid == 0) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg1);
        } else if (solid == 1) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg2);
        } else if (solid == 2) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.bg3);
        } else if (solid == 5) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.a);
        } else if (solid == 6) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.b);
        } else if (solid == 7) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.c);
        } else if (solid == 8) {
            // createFromPath yields null when the file can't be decoded, and the null check below
            // then leaves the background unchanged.
            drawable = Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
        }
        if (getActivity() != null && drawable != null) {
            Window window = getActivity().getWindow();
            window.setBackgroundDrawable(drawable);
        }
        // The same set of theme values, 3 and 4 included, makes the bars transparent. A value
        // outside the set, such as 9, changes neither the background nor the bars.
        if (solid == 123 || solid == 0 || solid == 1 || solid == 2 || solid == 3 || solid == 4 || solid == 5 || solid == 6 || solid == 7 || solid == 8) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setElevation(getResources().getDimension(R.dimen.elevations));
            appBarLayout.setElevation(getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.elevations));
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            // Without its state list animator the app bar keeps the elevation set above instead of
            // animating its own.
            appBarLayout.setStateListAnimator(null);
            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                // Wrapping and mutating means the white tint changes only this icon instance, not
                // a drawable shared with other views.
                Drawable wrapped = DrawableCompat.wrap(overflowIcon);
                DrawableCompat.setTint(wrapped.mutate(), getResources().getColor(R.color.white));
                toolbar.setOverflowIcon(wrapped);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.song_sort_by, menu);
        searchView =
                (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.song_search));
        searchView.setOnQueryTextListener(this);
        int theme = PrefsManager.peekInstance().getSolidTheme();
        if (theme == 123 || theme == 0 || theme == 1 || theme == 2 || theme == 3 || theme == 4 || theme == 5 || theme == 6 || theme == 7 || theme == 8) {
            ImageView searchViewIcon = searchView.findViewById(androidx.appcompat.R.id.search_button);
            searchViewIcon.setColorFilter(Color.WHITE);
            ImageView searchClose = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            // Glide loads the close icon into the close button before it is tinted white.
            Glide.with(getContext()).load(R.drawable.ic_close_black_24dp).into(searchClose);
            searchClose.setColorFilter(Color.WHITE);
            TextView searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchText.setTextColor(Color.WHITE);
        }
        searchView.setQueryHint("Search song");
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(true);
        if (PrefsManager.peekInstance().isGridListSongView()) {
            menu.findItem(R.id.grid_view).setVisible(true);
        } else {
            menu.findItem(R.id.grid_view).setVisible(false);
        }
        menu.findItem(R.id.default_folder).setVisible(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final PrefsManager prefsManager = PrefsManager.peekInstance();
        final FragmentActivity activity = getActivity();
        if (activity == null) return false;
        switch (item.getItemId()) {
            case R.id.shuffle_all:
                // Shuffle runs only when the adapter holds at least one song.
                if (adapter.getSongs().size() > 0)
                    ((LocalActivity) getActivity()).playSongs(adapter.getSongs(), true);
                break;
            case R.id.menu_sort_by_az:
                prefsManager.setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
                refreshData();
                break;
            case R.id.menu_sort_by_za:
                prefsManager.setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " DESC");
                refreshData();
                break;
            case R.id.menu_sort_by_artist:
                prefsManager.setSongSortOrder(MediaStore.Audio.Media.ARTIST);
                refreshData();
                break;
            case R.id.menu_sort_by_album:
                prefsManager.setSongSortOrder(MediaStore.Audio.Media.ALBUM);
                refreshData();
                break;
            case R.id.menu_sort_by_year:
                prefsManager.setSongSortOrder(MediaStore.Audio.Media.YEAR + " DESC");
                refreshData();
                break;
            case R.id.menu_sort_by_duration:
                prefsManager.setSongSortOrder(MediaStore.Audio.Media.DURATION + " DESC");
                refreshData();
                break;
            case R.id.menu_sort_by_date:
                prefsManager.setSongSortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
                refreshData();
                break;
            case R.id.menu_refresh:
                refreshData();
                break;
            case R.id.bytwo:
                PrefsManager.peekInstance().setSongGridSize(2);
                updateLayoutManager();
                refreshData();
                break;
            case R.id.bythree:
                PrefsManager.peekInstance().setSongGridSize(3);
                updateLayoutManager();
                refreshData();
                break;
            case R.id.byfour:
                PrefsManager.peekInstance().setSongGridSize(4);
                updateLayoutManager();
                refreshData();
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Filters the full loaded list, not the one on screen, so each keystroke starts again from
        // all songs. An empty result shows a toast, keeps the previous list on screen and returns
        // false.
        List<Song> filteredSongs = songHelper.filterSongs(songs, query);
        if (filteredSongs.size() > 0) {
            adapter.setSongs(filteredSongs);
        } else {
            Toast.makeText(getContext(), "No data found...", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyThemeBackground();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSetupComplete();
    }

    @Override
    protected void setupList() {
        applyThemeBackground();
        toolbar.setTitle(!selectMode ? "All Music" : getString(R.string.select_music));
        String theme = AppUtils.getThemeName(getContext());
        int primaryColor = Config.accentColor(getContext(), theme);
        setHasOptionsMenu(true);
        recyclerView.setPopupBgColor(primaryColor);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        songHelper = new AppUtils(getContext());
        setupRecyclerView();
        toolbar.showOverflowMenu();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            // The toolbar replaces the support action bar only when the activity already has one.
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // LocalActivity is told select mode is off only when this fragment is not picking songs.
        if (!selectMode && getActivity() != null) {
            ((LocalActivity) getActivity()).setSelectMode(selectMode);
        }

    }
}
