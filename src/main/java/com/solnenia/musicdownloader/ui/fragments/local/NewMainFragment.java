package com.solnenia.musicdownloader.ui.fragments.local;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseFragment;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.loaders.HomeLoader;
import com.solnenia.musicdownloader.data.model.Home;
import com.solnenia.musicdownloader.data.model.NewHomes;
import com.solnenia.musicdownloader.interfaces.StringCallback;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.misc.utils.SpacingItemDecoration;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.adapters.HomeAdapter;
import com.solnenia.musicdownloader.ui.adapters.NewHomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen of the local library: a fixed list of entries, each opening its own fragment on the
 * back stack of the LocalActivity container.
 */
public class NewMainFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<List<Home>>,
        BaseRecyclerAdapter.ItemClickListener
{

    RecyclerView homeRv;
    /**
     * Below the tiles: the strips of songs, albums and artists that HomeLoader finds.
     */
    private RecyclerView homeSectionsRv;
    private HomeAdapter homeAdapter;
    private NewHomeAdapter newHomeAdapter;
    /**
     * This same id is used by onCreateLoader, initLoader and restartLoader, so all three must stay
     * in step.
     */
    private int loaderId = 12;
    Toolbar toolbar;
    CoordinatorLayout bg;
    AppBarLayout appBarLayout;

    /**
     * Rows appear in the order they are added in initData.
     */
    private List<NewHomes> newHomesList = new ArrayList<>();

    public static NewMainFragment newInstance() {
        return new NewMainFragment();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_new_main;
    }

    @Override
    protected void initViews(View rootView)
    {
        // homeRv, toolbar, bg and appBarLayout stay null until this bind fills them from rootView.
        ButterKnife.bind(this, rootView);
        homeSectionsRv = rootView.findViewById(R.id.homeSectionsRv);
    }

    @NonNull
    @Override
    public Loader<List<Home>> onCreateLoader(int id, @Nullable Bundle args) {
        // Only loaderId is served; any other id gets null.
        if (id == loaderId) {
            return new HomeLoader(getContext());
        } else return null;
    }
    @Override
    public void onLoadFinished(@NonNull Loader<List<Home>> loader, List<Home> data)
    {
        homeAdapter.setData(data);
    }
    @Override
    public void onLoaderReset(@NonNull Loader<List<Home>> loader)
    {
        loader.reset();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Only taps on the headerMore view navigate; other views in a row are ignored.
        if (view.getId() == R.id.headerMore) {
            Home curr = homeAdapter.getItem(position);
            // View types map to screens: 6 favorites, 2 recently added, 3 recently played, 4
            // artists, 5 albums, 1 songs. Any other type does nothing.
            if (curr.getViewType() == 6) {
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), FavoritesFragment.newInstance(), "Fav");

            } else if (curr.getViewType() == 2) {
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new RecentlyAddedFragment(), "RecentlyAddedFragment");

            } else if (curr.getViewType() == 3) {
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new RecentPlayedFragment(), "RecentPlayedFragment");

            } else if (curr.getViewType() == 4) {
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new ArtistListFragment(), "ArtistListFragment");

            } else if (curr.getViewType() == 5) {
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new AlbumListFragment(), "AlbumListFragment");

            } else if (curr.getViewType() == 1) {
                getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), LocalSongsFragment2.newInstance(false, new StringCallback() {
                    @Override
                    public void accept(@NonNull String HomeKey)
                    {
                    }
                }), "SongListFragment");
            }
        }
    }

    @Override
    public void refreshData() {
        // Drops the current HomeLoader's data and starts a new load under the same id.
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void initData() {
        setHasOptionsMenu(true);
        homeAdapter = new HomeAdapter(getContext(), getLocalActivity());
        newHomeAdapter = new NewHomeAdapter(getContext(), getLocalActivity());
        homeAdapter.setOnItemClickListener(this);
        // Cleared first so a repeated initData does not duplicate the six entries.
        newHomesList.clear();
        newHomesList.add(new NewHomes(getString(R.string.recently_added)));
        newHomesList.add(new NewHomes(getString(R.string.recently_played)));
        newHomesList.add(new NewHomes(getString(R.string.recently_fav)));
        newHomesList.add(new NewHomes(getString(R.string.all_music)));
        newHomesList.add(new NewHomes(getString(R.string.artist)));
        newHomesList.add(new NewHomes(getString(R.string.album)));

        newHomeAdapter.setData(newHomesList);

        newHomeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener()
        {
            @Override
            public void onItemClick(int pos, View view)
            {
                NewHomes curr = newHomeAdapter.getItem(pos);
                if (view.getId() == R.id.item_view) {
                    // Matching is by displayed title, ignoring case, against the same string
                    // resources used to build the list. Titles must therefore stay distinct, and a
                    // title matching none of them does nothing.
                    if (curr.getTitle().equalsIgnoreCase(getString(R.string.recently_played))){
                        getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new RecentPlayedFragment(), "RecentPlayedFragment");
                    }else   if (curr.getTitle().equalsIgnoreCase(getString(R.string.recently_fav))){
                        getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), FavoritesFragment.newInstance(), "Fav");
                    }else   if (curr.getTitle().equalsIgnoreCase(getString(R.string.all_music))){
                        getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new LocalSongsFragment2(), "SongListFragment");
                    }else   if (curr.getTitle().equalsIgnoreCase(getString(R.string.artist))){
                        getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new ArtistListFragment(), "ArtistListFragment");
                    }else   if (curr.getTitle().equalsIgnoreCase(getString(R.string.album))){
                        getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), new AlbumListFragment(), "AlbumListFragment");
                    }else   if (curr.getTitle().equalsIgnoreCase(getString(R.string.recently_added))){
                        // Unlike the header path in onItemClick, this entry goes through
                        // newInstance with a format argument.
                        getLocalActivity().showFragmentWithBackStack(getLocalActivity().getFragmentContainerId(), RecentlyAddedFragment.newInstance("%s limit 10", false), "RecentlyAddedFragment");
                    }
                }
            }
        });

        // drawerToggle is still null on this first run, so the drawer arrow colour is set only by
        // a later call, such as the one in onResume.
        applyToolbarStyle();

        homeRv.setAdapter(newHomeAdapter);

        homeRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        homeRv.addItemDecoration(new SpacingItemDecoration(getContext(), 75, false));

        homeSectionsRv.setLayoutManager(new LinearLayoutManager(getContext()));
        homeSectionsRv.setAdapter(homeAdapter);

        // Reuses an existing loader with this id if there is one, otherwise creates it through
        // onCreateLoader.
        getLoaderManager().initLoader(loaderId, null, this);

        toolbar.showOverflowMenu();
        // The host activity must be a LocalActivity, or this cast throws.
        DrawerLayout drawer = ((LocalActivity)getActivity()).getDrawerLayout();
        if (drawer != null) {
            ((LocalActivity)getActivity()).setSupportActionBar(toolbar);

            // The toolbar is made the support action bar before the toggle is built, so the toggle
            // drives this toolbar's navigation icon.
            drawerToggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(drawerToggle);
            // Matches the icon to the drawer's current open or closed state.
            drawerToggle.syncState();
        }

        if (getActivity() != null) {
            ((LocalActivity)getActivity()).setBackButtonEnabled(false);
        }
    }

    private void applyToolbarStyle() {
        int theme = PrefsManager.peekInstance().getSolidTheme();
        Drawable background = null;
        if (theme == 123 || theme == 0) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg1);
        }else if (theme == 1){
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg2);
        }else if (theme == 2){
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg3);
        }  else if (theme == 5) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.a);
        }else if (theme == 6) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.b);
        } else if (theme == 7) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.c);
        }else if(theme == 8){
            background = Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
        }

        if (getActivity() != null && background != null) {
            getActivity().getWindow().setBackgroundDrawable(background);
        }
        // Themes 0–8 and 123 get a transparent, flat-looking bar. For any other value the toolbar
        // is left unchanged.
        if (theme == 123||theme == 1||theme == 2||theme == 3||theme == 4||theme == 5||theme == 6||theme == 7||theme == 8||theme == 0) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setElevation(getResources().getDimension(R.dimen.elevations));
            appBarLayout.setElevation(getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.elevations));
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            // Removes AppBarLayout's state-driven elevation animator, which would otherwise
            // override the elevation set above.
            appBarLayout.setStateListAnimator(null);

            Drawable overFlow = toolbar.getOverflowIcon();
            if (overFlow!=null){
                // Wrap and mutate so the white tint applies only to this icon instance, not to
                // other users of the same drawable state.
                Drawable wrapped = DrawableCompat.wrap(overFlow);
                DrawableCompat.setTint(wrapped.mutate(), getResources().getColor(R.color.white));
                toolbar.setOverflowIcon(wrapped);
            }

            if (drawerToggle != null) {
                drawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-applied on every resume so a changed theme preference shows on return.
        applyToolbarStyle();
    }


}
