package com.solnenia.musicdownloader.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.popular.music.download.myt.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.solnenia.musicdownloader.base.BaseFragment;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.loaders.MediaFileLoader;
import com.solnenia.musicdownloader.data.model.RelatedItem;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.MediaUtils;
import com.solnenia.musicdownloader.misc.utils.PermissionHelper;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.misc.utils.SpacingItemDecoration;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.MainActivity;
import com.solnenia.musicdownloader.ui.activities.RingtonCutterActivity;
import com.solnenia.musicdownloader.ui.activities.VideoActivity;
import com.solnenia.musicdownloader.ui.adapters.SearchAdapters;

import java.io.File;
import java.util.List;

/**
 * Lists the local audio or video files picked by "mode", loaded through a MediaFileLoader, with a
 * per-item popup menu and tap-to-play.
 */
public class MediaListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<RelatedItem>> {

    private FastScrollRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProgressBar loadingBar;
    private ProgressBar secondaryLoadingBar;
    private SearchAdapters adapter;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * The only loader id this fragment uses; onCreateLoader checks for it and restartLoader reuses
     * it.
     */
    private int loaderId = -22;
    /**
     * Stays "audios" when the fragment is built without arguments.
     */
    private String mode = "audios";

    /**
     * Shows either the progress bar or the list, never both, and always hides the secondary bar.
     */
    private void setLoadingState(boolean loading) {
        this.loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        this.secondaryLoadingBar.setVisibility(View.GONE);
    }

    public static MediaListFragment newInstance(String mode) {
        MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restarting with the same id drops the current loader's results and calls onCreateLoader
     * again, so the list is re-read from storage.
     */
    private void restartLoader2() {
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    /**
     * Reads the saved theme style number. For 0 to 8 and 123, the toolbar and app bar are made
     * transparent. Any other value uses the primary color.
     */
    private void applyToolbarStyle() {
        int swStyle = PrefsManager.peekInstance().getSolidTheme();
        Drawable drawableImg = null;

        switch (swStyle) {
            case 123:
            case 0:
                drawableImg = ContextCompat.getDrawable(getContext(), R.drawable.bg1);
                break;

            case 1:
                drawableImg = ContextCompat.getDrawable(getContext(), R.drawable.bg2);
                break;

            case 2:
                drawableImg = ContextCompat.getDrawable(getContext(), R.drawable.bg3);
                break;

            case 5:
                drawableImg = ContextCompat.getDrawable(getContext(), R.drawable.a);
                break;

            case 6:
                drawableImg = ContextCompat.getDrawable(getContext(), R.drawable.b);
                break;

            case 7:
                drawableImg = ContextCompat.getDrawable(getContext(), R.drawable.c);
                break;

            case 8:
                // Style 8 loads a background image from a file path stored in prefs.
                drawableImg = Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
                break;
        }

        Window window = null;
        if (getActivity() != null) {
            window = getActivity().getWindow();
        }
        if (window != null && drawableImg != null) {
            window.setBackgroundDrawable(drawableImg);
        }

        // Background styles get a transparent toolbar; any other style uses the primary color
        if (swStyle == 123 || swStyle == 1 || swStyle == 2 || swStyle == 3 ||
                swStyle == 4 || swStyle == 5 || swStyle == 6 || swStyle == 7 || swStyle == 8 ||
                swStyle == 0) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setElevation(getResources().getDimension(R.dimen.elevations));
            appBarLayout.setElevation(getResources().getDimension(R.dimen.elevations));

            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.elevations));

            appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            // Clearing the AppBarLayout's state list animator stops it from overriding the
            // elevation set just above.
            appBarLayout.setStateListAnimator(null);

            Drawable overflowDrawable;
            if ((overflowDrawable = toolbar.getOverflowIcon()) != null) {
                Drawable wrappedDrawable = DrawableCompat.wrap(overflowDrawable);
                int color = getResources().getColor(R.color.white);

                // mutate() keeps the white tint from changing other toolbars that share the same
                // overflow icon drawable.
                DrawableCompat.setTint(wrappedDrawable.mutate(), color);
                toolbar.setOverflowIcon(wrappedDrawable);
            }

        } else {
            toolbar.setBackgroundColor(Config.primaryColor(getContext(), AppUtils.getThemeKey(getContext())));
            appBarLayout.setBackgroundColor(Config.primaryColor(getContext(), AppUtils.getThemeKey(getContext())));
        }
    }

    @Override
    protected void initViews(@NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.commonrv);
        loadingBar = rootView.findViewById(R.id.progress);
        toolbar = (rootView.findViewById(R.id.toolbar));
        appBarLayout = (rootView.findViewById(R.id.app_bar_layout));
        secondaryLoadingBar = rootView.findViewById(R.id.progress1);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<RelatedItem>> loader, List<RelatedItem> items) {
        // A null result leaves both the list and the loading state as they were.
        if (items == null) {
            return;
        }

        // An empty result empties the list, as when its last file was deleted.
        adapter.setItems(items);

        setLoadingState(false);
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // The key matches the one written in newInstance. This runs before initData, which
            // reads mode for the title and the loader.
            this.mode = args.getString("mode");
        }
    }

    @Override
    @NonNull
    public Loader<List<RelatedItem>> onCreateLoader(int id, @Nullable Bundle args) {
        // Ids other than loaderId get no loader.
        return id == this.loaderId ? new MediaFileLoader(this.getContext(), this.mode) : null;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<RelatedItem>> loader) {
        loader.reset();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() == null) {
            return;
        }
        // The cast requires the host activity to be a MainActivity.
        PrefsManager.applyTheme((MainActivity) getActivity());
    }

    @Override
    protected void initData() {
        secondaryLoadingBar.setVisibility(View.GONE);
        setHasOptionsMenu(true);

        // Any mode other than "audios", ignoring case, gets the videos title.
        toolbar.setTitle(this.getString(this.mode.equalsIgnoreCase("audios") ? R.string.my_audios : R.string.my_videos));
        toolbar.setBackground(getContext().getDrawable(R.drawable.smn_bg));

        Drawable overflowDrawable;
        if ((overflowDrawable = toolbar.getOverflowIcon()) != null) {
            Drawable wrappedDrawable = DrawableCompat.wrap(overflowDrawable);
            int color = getResources().getColor(R.color.white);

            DrawableCompat.setTint(wrappedDrawable.mutate(), color);
            toolbar.setOverflowIcon(wrappedDrawable);
        }

        appBarLayout.setBackgroundColor(Config.primaryColor(getContext(), AppUtils.getThemeKey(getContext())));

        ((MainActivity) this.getActivity()).setSupportActionBar(toolbar);
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        adapter = new SearchAdapters(this.getContext(), false);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                RelatedItem item = (RelatedItem) adapter.getItem(position);
                Intent intent;
                switch (view.getId()) {
                    case R.id.menu_button: {
                        PopupMenu popupMenu = new PopupMenu(getContext(), view);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        Menu menu = popupMenu.getMenu();

                        inflater.inflate(R.menu.ringtone_menu, popupMenu.getMenu());

                        menu.findItem(R.id.action_remove_playlist).setVisible(false);
                        menu.findItem(R.id.action_edit_tags).setVisible(false);

                        // "Set as default" is offered only for .mp3 paths.
                        menu.findItem(R.id.action_default).setVisible(item.getUrl().endsWith(".mp3"));

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                switch (menuItem.getItemId()) {
                                    case R.id.action_default: {

                                        // Prompts for write-settings access when the prefs flag is
                                        // not set.
                                        if (!PrefsManager.peekInstance().isSettingsTrack()) {
                                            PermissionHelper.showWriteSettingsDialog(getLocalActivity());
                                        }
                                        AppUtils.setAsDefault(getContext(), item.getUrl());
                                        break;
                                    }

                                    case R.id.action_delete: {

                                        String songPath = item.getUrl();

                                        final MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getContext());

                                        // The dialog title comes from the audio song for .mp3
                                        // paths and from the video song otherwise.
                                        dialogBuilder.title(songPath.endsWith(".mp3") ? item.getAudioSong().getTitle() : item.getVideoSong().getTitle());
                                        dialogBuilder.content(getString(R.string.delete_file_from_device));
                                        dialogBuilder.positiveText(android.R.string.ok);

                                        dialogBuilder.positiveColor(AppUtils.getDialogButtonColor(getContext()))
                                                .negativeColor(AppUtils.getDialogButtonColor(getContext()));

                                        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                // songPath is captured when the menu item is
                                                // clicked, so the dialog deletes the file it was
                                                // opened for, even if the list changes meanwhile.
                                                if (songPath == null) return;
                                                File file = new File(songPath);

                                                // A missing file does nothing: no scan, no refresh,
                                                // no toast.
                                                if (file.exists()) {
                                                    if (file.delete()) {
                                                        // After deletion the path is rescanned so the media
                                                        // store drops its entry before the list is reloaded.
                                                        MediaScannerConnection
                                                                .scanFile(getContext(),
                                                                        new String[]{file.getAbsolutePath()},
                                                                        new String[]{"audio/*"},
                                                                        new MediaScannerConnection.MediaScannerConnectionClient() {
                                                                            @Override
                                                                            public void onMediaScannerConnected() {
                                                                            }

                                                                            @Override
                                                                            public void onScanCompleted(String path, Uri uri) {
                                                                            }
                                                                        });

                                                        // Reloads the list so the deleted file disappears
                                                        // from it.
                                                        refreshData();
                                                        Toast.makeText(getContext(), "Song deleted", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getContext(), "Failed to delete song", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }
                                        });
                                        dialogBuilder.negativeText(R.string.cancel);
                                        // Builds and shows the confirmation dialog; nothing is
                                        // deleted until OK is pressed.
                                        dialogBuilder.show();

                                        break;
                                    }

                                    case R.id.action_edit_tags: {
                                        Intent editIntent = new Intent(getContext(), RingtonCutterActivity.class);
                                        editIntent.putExtra("mode", 2);
                                        editIntent.putExtra("path", item.getUrl());
                                        editIntent.putExtra("dur", MediaUtils.getAudioSong(null, getContext(), item.getUrl()).getDuration());
                                        startActivity(editIntent);
                                        break;
                                    }

                                    case R.id.action_share:
                                        AppUtils.shareSong(item.getUrl(), getContext());
                                        break;

                                    default:
                                        break;
                                }

                                // Returning false reports that the click was not consumed.
                                return false;
                            }
                        });

                        popupMenu.show();
                        return;
                    }

                    case R.id.rootItem:
                        // Only .mp4 paths open the video player. Every other path goes to
                        // LocalActivity.
                        if (item.getUrl().endsWith(".mp4")) {
                            intent = new Intent(getContext(), VideoActivity.class);
                            // 3 is FLAG_GRANT_READ_URI_PERMISSION (1) combined with
                            // FLAG_GRANT_WRITE_URI_PERMISSION (2).
                            intent.setFlags(3);
                            intent.putExtra("url", item.getUrl());
                            intent.putExtra("isNetwork", false);
                            intent.putExtra("title", item.getName());
                        } else {
                            intent = new Intent(getContext(), LocalActivity.class);
                            intent.setAction("downloadss");
                            intent.putExtra("path", item.getUrl());
                        }

                        getContext().startActivity(intent);
                        return;

                    default:
                }
            }
        });

        layoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), 75, false));

        // The list stays visible while the first load runs. The adapter must be attached before
        // initLoader, because onLoadFinished writes into it.
        loadingBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        getLoaderManager().initLoader(loaderId, null, this);
        // Runs after the toolbar setup above, so for styles 0 to 8 and 123 its transparent colors
        // replace the smn_bg background and the primary color set earlier.
        applyToolbarStyle();
    }

    @Override
    public void refreshData() {
        // Reapplies the style in case the theme changed, then reloads the file list.
        applyToolbarStyle();
        restartLoader2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}
