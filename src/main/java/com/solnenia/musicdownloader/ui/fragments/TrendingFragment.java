package com.solnenia.musicdownloader.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.miguelcatalan.materialsearchview.SearchAdapter;
import com.popular.music.download.myt.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.solnenia.musicdownloader.base.BaseFragment;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.loaders.OtSearchLoader;
import com.solnenia.musicdownloader.data.loaders.TrendingSearchLoader;
import com.solnenia.musicdownloader.data.model.ot.Item;
import com.solnenia.musicdownloader.data.model.ot.QuerySearchModel;
import com.solnenia.musicdownloader.data.model.ot.TrendingList;
import com.solnenia.musicdownloader.data.model.ot.otsearches.OtSearches;
import com.solnenia.musicdownloader.misc.utils.AppConstants;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.activities.MainActivity;
import com.solnenia.musicdownloader.ui.activities.NewVideoActivity;
import com.solnenia.musicdownloader.ui.adapters.TrendingListAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TrendingFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<TrendingList> {
    private FastScrollRecyclerView recyclerView;
    private RelativeLayout rootLayout;
    private TrendingListAdapter adapter;
    private ProgressBar progressBar;
    private ProgressBar loadMoreProgressBar;
    private Toolbar toolbar;
    private MaterialSearchView searchView;
    private SearchAdapter suggestionAdapter;

    private int trendingLoaderId = 66;
    private int searchLoaderId = 67;
    private boolean trendingMode = true;
    private String searchQuery = "";
    private String nextPageToken = "";
    private String savedSearchQuery = "";
    private String savedPageToken = "";
    private LinearLayoutManager layoutManager;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItemPosition;
    private List<Item> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homee;
    }

    @Override
    protected void initViews(View view) {
        searchView = view.findViewById(R.id.search_view);
        rootLayout = view.findViewById(R.id.rootx);
        AppBarLayout appBar = view.findViewById(R.id.app_bar_layout);
        recyclerView = view.findViewById(R.id.commonrv);
        progressBar = view.findViewById(R.id.progress);
        loadMoreProgressBar = view.findViewById(R.id.progress1);
        toolbar = view.findViewById(R.id.toolbar);
    }

    @Override
    protected void initData() {
        if (PrefsManager.isBlackTheme()) {


        } else if (PrefsManager.isDarkTheme()) {


        }
        rootLayout.setBackgroundColor(Color.WHITE);
        setHasOptionsMenu(true);
        toolbar.setTitle("SMN");
        toolbar.setBackground(getContext().getDrawable(R.drawable.smn_bg));
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            // mutate() keeps the tint from affecting other users of the same drawable state.
            DrawableCompat.setTint(drawable.mutate(), getResources().getColor(R.color.white));
            toolbar.setOverflowIcon(drawable);
        }
        loadMoreProgressBar.setVisibility(View.GONE);

        ((MainActivity) getActivity()).setSupportActionBar(toolbar);

        adapter = new TrendingListAdapter(getContext());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Item item = (Item) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.rootItem:
                    case R.id.title1:
                    case R.id.title:
                    case R.id.first:
                    case R.id.second:
                        Intent intent = new Intent(getContext(), NewVideoActivity.class);
                        intent.putExtra("id", item.getId());
                        // A null at any step of the thumbnail chain throws here and the activity
                        // is not started.
                        intent.putExtra("imageUrl", item.getSnippet().getThumbnails().getMedium().getUrl());
                        Objects.requireNonNull(getContext()).startActivity(intent);
                        break;
                }
            }

        });
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // initLoader on the activity's LoaderManager reuses an existing loader with this id rather
        // than starting a new request.
        getMainActivity().getSupportLoaderManager().initLoader(trendingLoaderId, null, this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging only happens in search mode; trending results are loaded as a single
                // list.
                if (!trendingMode) {
                    if (dy > 0) {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        // Fires once the last item is on screen and a stored next-page token
                        // exists, e.g. 10 visible children from position 40 of 50 items gives 50
                        // >= 50.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                                !TextUtils.isEmpty(PrefsManager.peekInstance().getNextPageToken())) {

                            loadMoreProgressBar.setVisibility(View.VISIBLE);
                            // Load-more restarts the same loader as the first page, so the new
                            // loader picks up the current searchQuery and nextPageToken fields;
                            // both must be set before this call.
                            getMainActivity().getSupportLoaderManager().restartLoader(trendingLoaderId, null, TrendingFragment.this);
                            return;
                        }
                    }
                    // Any other scroll in search mode hides the load-more bar, including upward
                    // scrolls.
                    loadMoreProgressBar.setVisibility(View.GONE);
                }

            }
        });

        searchView.setHintTextColor(Color.BLACK);
        searchView.setVoiceSearch(false);
        searchView.setTextColor(Color.BLACK);
        searchView.closeSearch();
        ArrayList<String> searchHistory = PrefsManager.peekInstance().getSearchHistory();
        if (searchHistory.size() == 0) {
            searchHistory = new ArrayList<>();
        }

        suggestionAdapter = new SearchAdapter(getContext());
        suggestionAdapter.setSuggestions(searchHistory, true);
        suggestionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                String str = suggestionAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.rootItem:
                        submitSearch(str);
                        break;
                    case R.id.copytext:
                        if (!TextUtils.isEmpty(str)) {
                            // Only non-empty suggestions are copied into the search box.
                            searchView.setQuery(str, false);
                        }
                        break;
                }
            }
        });
        searchView.setAdapter(suggestionAdapter);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    // A suggestion request goes out on every non-empty text change, with the typed
                    // text URL-encoded onto the URL.
                    ANRequest.GetRequestBuilder builder = AndroidNetworking.get(AppConstants.SEARCH_SUGGESTION_URL + URLEncoder.encode(newText));
                    builder.setPriority(Priority.HIGH);
                    builder.build()
                            .getAsObject(QuerySearchModel.class, new ParsedRequestListener() {
                                @Override
                                public void onResponse(Object response) {
                                    QuerySearchModel result = (QuerySearchModel) response;
                                    if (result != null) {
                                        List<String> list = result.getData();
                                        // A null or empty reply leaves the current suggestions in
                                        // place; errors are ignored.
                                        if (list != null && list.size() > 0) {
                                            suggestionAdapter.setSuggestions(list, false);
                                        }
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    //ignore searching if error has come
                                }
                            });
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String str) {
                submitSearch(str);
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                getMainActivity().setSearchMode(true);
            }

            @Override
            public void onSearchViewClosed() {
                getMainActivity().setSearchMode(false);
            }
        });
    }

    public void submitSearch(String search) {
        if (!TextUtils.isEmpty(search)) {
            progressBar.setVisibility(View.VISIBLE);
            // Clearing the tokens first makes the first page of the new query replace the old
            // list in onLoadFinished, and stops load-more until the token is set again.
            PrefsManager.peekInstance().setNextPageToken("");
            nextPageToken = "";
            trendingMode = false;
            searchQuery = search;
            PrefsManager.peekInstance().addSearchHistory(search);
            adapter.clearData();

            recyclerView.setVisibility(View.GONE);
            searchView.closeSearch();
            // restartLoader drops the old loader and calls onCreateLoader again, which reads
            // searchQuery set above.
            getMainActivity().getSupportLoaderManager().restartLoader(trendingLoaderId, null, this);
        }
    }

    @Override
    public boolean isSelected() {
        // Returns false when already showing trending with nothing to reset; otherwise it drops
        // the search state, reloads trending and returns true.
        if (TextUtils.isEmpty(searchQuery) && TextUtils.isEmpty(PrefsManager.peekInstance().getNextPageToken())) {
            return false;
        }
        trendingMode = true;
        searchQuery = "";
        nextPageToken = "";
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        PrefsManager.peekInstance().setNextPageToken("");
        loadMoreProgressBar.setVisibility(View.GONE);
        adapter.clearData();

        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        getMainActivity().getSupportLoaderManager().restartLoader(trendingLoaderId, null, this);
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getBoolean defaults to false, so arguments without "mode" start the fragment in
            // search mode.
            trendingMode = bundle.getBoolean("mode");
            Log.e("onCreate", "onCreate: " + trendingMode);
        }
    }

    @NonNull
    @Override
    public Loader<TrendingList> onCreateLoader(int id, @Nullable Bundle args) {
        if (id == trendingLoaderId) {
            return new TrendingSearchLoader(getContext(), nextPageToken, searchQuery);
        }
        // Any other id gets null, even though the return is marked @NonNull.
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items already in the menu so inflating again does not add duplicates.
        menu.clear();
        inflater.inflate(R.menu.final_menu_main, menu);
        MenuItem item = menu.findItem(R.id.mymenuss);
        item.setVisible(true);
        MenuItem item1 = menu.findItem(R.id.search);
        searchView.setMenuItem(item1);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<TrendingList> loader, TrendingList result) {

        // A null result returns before hiding the spinners, so they stay visible.
        if (result == null) {
            return;
        }
        // An unsuccessful or empty result keeps the current list, but the spinners are still
        // hidden and the list shown below.
        if (result.getSuccess() && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
            // With no query, or no token behind this page (a first page), the result replaces the
            // list; a later page is appended. The loader has already stored the following page's
            // token, so the nextPageToken field tells which page this was.
            if (TextUtils.isEmpty(searchQuery) || TextUtils.isEmpty(nextPageToken)) {
                adapter.setData(result.getData().getItems());
            } else {
                adapter.addData(result.getData().getItems());
            }
            nextPageToken = result.getData().getNextPageToken();
        }
        loadMoreProgressBar.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLoaderReset(@NonNull Loader<TrendingList> loader) {
        loader.reset();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mymenuss:
                ((MainActivity) getActivity()).replaceFragmentWithBackStack(((MainActivity) getActivity()).getFragmentContainerId(), MediaListFragment.newInstance("audios"), "DownloadFragment");
                break;
            case R.id.mymenusss:
                ((MainActivity) getActivity()).replaceFragmentWithBackStack(((MainActivity) getActivity()).getFragmentContainerId(), MediaListFragment.newInstance("videos"), "DownloadFragment");
                break;
            // This case falls through to default, which only breaks.
            case R.id.clearhistory:
                PrefsManager.peekInstance().setSearchHistory("");
                Toast.makeText(getContext(), "History Cleared", Toast.LENGTH_SHORT).show();

            default:


                break;
        }
        // super is called for every item, including those handled above, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The search state is saved only while a query is active; refreshData restores it.
        if (!TextUtils.isEmpty(searchQuery)) {
            savedSearchQuery = searchQuery;
            savedPageToken = nextPageToken;
        }
    }

    @Override
    public void refreshData() {
        ((MainActivity) Objects.requireNonNull(getActivity())).setSearchMode(!trendingMode);
        if (!TextUtils.isEmpty(savedSearchQuery)) {
            searchQuery = savedSearchQuery;
            nextPageToken = savedPageToken;
        }
    }

    private LoaderManager.LoaderCallbacks<OtSearches> callbacks = new LoaderManager.LoaderCallbacks<OtSearches>() {
        @NonNull
        @Override
        public Loader<OtSearches> onCreateLoader(int id, @Nullable Bundle args) {
            Log.e("searchQuery", "onCreateLoader: " + searchQuery);
            if (id == searchLoaderId) {
                return new OtSearchLoader(getContext(), nextPageToken, trendingMode, searchQuery);
            }
            return null;
        }

        @Override
        public void onLoadFinished(@NonNull Loader<OtSearches> loader, OtSearches result) {
            if (result == null) {
                return;
            }
            if (result.getSuccess() && result.getData().getItems() != null && result.getData().getItems().size() > 0) {
                // An empty token means a first page, which replaces the list; later pages are
                // appended. The token is then updated after every non-empty successful result.
                if (TextUtils.isEmpty(nextPageToken)) {
                    adapter.setData(result.getData().getItems());
                } else {
                    adapter.addData(result.getData().getItems());
                }
                nextPageToken = result.getData().getNextPageToken();

                // Adds the whole adapter contents, not just this page, on each load.
                items.addAll(adapter.getData());
                Log.e("nextPage", "onLoadFinished: " + nextPageToken);
            }

            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaderReset(@NonNull Loader<OtSearches> loader) {
            loader.reset();
        }
    };
}
