/*
 * Lists audio folders and files from a CutterFolderLoader in a fast-scroll list and plays a tapped
 * file as a preview. Each file row also has a menu to share it, set it as the default or a contact
 * ringtone, delete it, or open it in RingtonCutterActivity. Loader id 2 feeds loaderCallbacks,
 * which replace the adapter contents, and refreshData restarts that loader after sorting,
 * deleting, Delete All or a contact ringtone change. Preview state lives in two places: the
 * mediaPlayer and isPlaying fields, and the PrefsManager preview title and playing flag, which
 * isSelected, onStop and onDestroy all clear. Contact ringtones go through a picker started with
 * request 366, and its result applies selectedSong, chosen earlier from the row menu, to each
 * picked contact.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;
import com.popular.music.download.myt.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.squareup.picasso.Picasso;
import com.solnenia.musicdownloader.base.BaseFragment;
import com.solnenia.musicdownloader.base.BaseRecyclerAdapter;
import com.solnenia.musicdownloader.data.loaders.CutterFolderLoader;
import com.solnenia.musicdownloader.data.model.Folder;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.interfaces.FragmentContainer;
import com.solnenia.musicdownloader.interfaces.FragmentHolder;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.CustomLayoutManager;
import com.solnenia.musicdownloader.misc.utils.PermissionHelper;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.misc.utils.SpacingItemDecoration;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.RingtonCutterActivity;
import com.solnenia.musicdownloader.ui.adapters.FolderAdapter2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalSongsFragment extends BaseFragment implements SearchView.OnQueryTextListener{

    /**
     * Created in initData. The loader callbacks, both listeners, search and the options menu all
     * read it, so none of them may run before initData.
     */
    private FolderAdapter2 adapter;
    private Toolbar toolbar;
    private FastScrollRecyclerView recyclerView;
    /**
     * Set from a file row's menu before any of its actions runs. onActivityResult reads it again
     * when the contact picker returns, so it must still hold the song chosen before the picker
     * opened.
     */
    private Song selectedSong;
    /**
     * An AppUtils instance used only for searchFolders in onQueryTextChange; the other AppUtils
     * calls in this class are static.
     */
    private AppUtils ringtoneHelper;
    private SearchView searchView;
    /**
     * Starts as Downloads/AudioCutter in initData, then holds the file of the last tapped row or
     * the path set by the folder menu's refresh. The loader restarts pass no arguments, so this
     * value is not handed to CutterFolderLoader here.
     */
    private File currentFile;
    /**
     * Whether this fragment's own player was last started rather than paused. It is kept apart
     * from the PrefsManager playing flag: the completion listeners clear that flag but leave this
     * field as it is.
     */
    private boolean isPlaying;
    /**
     * Non-null only while the selection action mode opened by a long press is showing;
     * onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;
    private AppBarLayout appBarLayout;
    /**
     * Owned by this fragment. A new preview releases the previous instance first, and onDestroy
     * releases whatever is left, whether paused or playing.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Loader results arrive here on the main thread and are written straight into the adapter.
     */
    private LoaderManager.LoaderCallbacks<List<Folder>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<Folder>>() {
        @Override
        public void onLoadFinished(Loader<List<Folder>> listLoader, List<Folder> data) {
            // A null result leaves the current rows in place instead of emptying the list.
            if (data == null) return;
            // Clearing before adding makes each delivery replace the list, so a reload after
            // sorting or deleting does not append a second copy of the folders.
            adapter.clear();
            adapter.addFolders(data);
        }

        @Override
        public Loader<List<Folder>> onCreateLoader(int id, Bundle args) {
            // Only id 2 is used in this class. For any other id the new loader is dropped and null
            // is returned.
            CutterFolderLoader loader = new CutterFolderLoader(getContext());
            switch (id) {
                case 2:
                    return loader;
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader<List<Folder>> loader) {
            // On reset the adapter is only renotified; its rows are not cleared here.
            loader.reset();
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * initLoader reuses a loader that already exists under id 2 and redelivers its last result.
     * refreshData uses restartLoader instead to force a fresh load.
     */
    private void startLoader() {
        getLoaderManager().initLoader(2, null, loaderCallbacks);
    }

    /**
     * Values 123, 1, 2, 5, 6 and 7 pick a bundled drawable, and 8 loads one from the file path
     * returned by getCswall. For 3, 4 and any other value, background stays null and the window
     * keeps its current background.
     */
    private void applyThemeColors() {
        Drawable background = null;
        int theme = PrefsManager.peekInstance().getSolidTheme();

        if (theme == 123) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg1);
        } else if (theme == 1) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg2);
        } else if (theme == 2) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.bg3);
        } else if (theme == 5) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.a);
        } else if (theme == 6) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.b);
        } else if (theme == 7) {
            background = ContextCompat.getDrawable(getContext(), R.drawable.c);
        } else if (theme == 8) {
            // createFromPath gives null when the file cannot be read or decoded; the null check
            // below then leaves the window background unchanged.
            background = Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
        }

        Window window = null;
        // getActivity is null when the fragment is not attached, so the window is looked up only
        // while attached.
        if (getActivity() != null) {
            window = getActivity().getWindow();
        }
        if (window != null && background != null) {
            window.setBackgroundDrawable(background);
        }


        // The transparent bar is applied for 123 and 1 through 8, which includes 3 and 4 even
        // though they set no window background. Any other value keeps the toolbar's own colors and
        // elevation.
        if (theme == 123 || theme == 1 ||
                theme == 2 || theme == 3 ||
                theme == 4 || theme == 5 || theme == 6 || theme == 7 || theme == 8) {
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setElevation(this.getResources().getDimension(R.dimen.elevations));

            appBarLayout.setElevation(this.getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(toolbar, this.getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(appBarLayout, this.getResources().getDimension(R.dimen.elevations));
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);

            // AppBarLayout drives its elevation through a state list animator; removing it keeps
            // that animator from replacing the elevation set just above.
            appBarLayout.setStateListAnimator(null);

            Drawable overflowIcon = toolbar.getOverflowIcon();
            if (overflowIcon != null) {
                // mutate gives the wrapped drawable its own state, so the white tint does not
                // carry over to other users of the same overflow icon drawable.
                final Drawable wrapDrawable = DrawableCompat.wrap(overflowIcon);
                DrawableCompat.setTint(wrapDrawable.mutate(), getResources().getColor(R.color.white));
                toolbar.setOverflowIcon(wrapDrawable);
            }
        }
    }

    /**
     * The three ids looked up here must exist in R.layout.common_rv, the layout returned by
     * getLayoutId.
     */
    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.commonrv);

        toolbar = view.findViewById(R.id.toolbar);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
    }

    /**
     * Only a player that is currently playing is stopped and released; a paused one stays in
     * mediaPlayer. In either case the pref flag is cleared, the activity is told the fragment is
     * inactive, and false is returned.
     */
    @Override
    public boolean isSelected() {
        if ( mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
        PrefsManager.peekInstance().setPlayingOrNot(false);
        getLocalActivity().setFragmentActive(false);
        return  false;
    }

    /**
     * Only RESULT_OK together with request 366, the contact picker opened from the row menu, does
     * any work. A non-OK result with any request code is logged as a failed contact pick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 366:
                        if (data != null) {
                            if (data.hasExtra("RESULT_CONTACT_DATA")) {
                                int affectedRows = 0;
                                // The picker returns its selection as a serializable list of
                                // Contact, and the cast is unchecked.
                                List<Contact> contactList = (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");
                                if (contactList != null && contactList.size() > 0) {
                                    // affectedRows adds up what setContactRingtone returns for
                                    // each contact. For example, three contacts that each return 1
                                    // give 3, and any total above 0 leads to the scan, reload and
                                    // toast below.
                                    for (Contact contact : contactList) {
                                        if (selectedSong != null) {
                                            affectedRows += AppUtils.setContactRingtone(getContext(), selectedSong, contact.getId());
                                        }
                                    }
                                } else {
                                    // A null or empty list ends here with a toast, before any scan
                                    // or reload.
                                    Toast.makeText(getContext(), "Failed to find contacts", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (affectedRows > 0) {
                                    if (selectedSong != null) {
                                        // The song file is scanned through a broadcast before the
                                        // list is reloaded.
                                        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        final Uri contentUri = Uri.fromFile(new File(selectedSong.getmSongPath()));
                                        mediaScanIntent.setData(contentUri);
                                        getContext().sendBroadcast(mediaScanIntent);
                                    }
                                    refreshData();
                                    Toast.makeText(getContext(), "Ringtone Set", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                        break;
                }
                break;
            default:
                Log.e("Failed", "Not able to pick contact");
        }
    }

    /**
     * Handles taps on a row's item view and on its menu button, telling them apart by view.getId.
     * A tap on any other id changes only currentFile.
     */
    private BaseRecyclerAdapter.ItemClickListener clickListener = new BaseRecyclerAdapter.ItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // In selection mode the position argument is treated as a count. A positive value
            // retitles the action mode (2 gives "2 selected"), while 0 or less closes it, and
            // closing the mode clears the selection.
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
                return;
            }
            // The bounds check protects getItem from stale positions.
            if (position >= 0 && position < adapter.getItemCount()) {
                final Folder folder = adapter.getItem(position);
                // currentFile is replaced on every in-range tap, before the view id is checked.
                currentFile = folder.getFile();
                switch (view.getId()) {
                    case R.id.item_view:
                        if (currentFile != null) {
                            if (currentFile.isDirectory()) {
                                // A directory other than the root restarts loader 2 with no
                                // arguments; tapping the root path only shows a toast.
                                if (!currentFile.getAbsolutePath().equals("/")) {
                                    getLoaderManager().restartLoader(2, null, loaderCallbacks);
                                } else {
                                    Toast.makeText(getContext(), "No directory found", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                int audioIndex = AppUtils.findSongPosition(currentFile.getAbsolutePath(), folder.getSongList());
                                // findSongPosition gives -1 when the file is not in the folder's song
                                // list, and then nothing plays.
                                if (audioIndex > -1) {
                                    // The activity's prepareForPreview runs once for each playable
                                    // tap, before any player is touched.
                                    getLocalActivity().prepareForPreview();
                                    Song song = folder.getSongList().get(audioIndex);
                                    // The previous title must be read before setPreviewTitle stores
                                    // the new one. Reading it afterwards would make every tap look
                                    // like a tap on the playing song.
                                    String previousTitle = PrefsManager.peekInstance().getPreviewTitle();
                                    PrefsManager.peekInstance().setPreviewTitle(song.getTitle());
                                    // Traced: tapping A with nothing playing takes the else branch
                                    // and starts A. Tapping A again finds previousTitle equal to A
                                    // and pauses. Tapping A or B after that goes back to the else
                                    // branch, which releases the paused player and starts a new
                                    // one, so a paused song restarts from its beginning.
                                    if (isPlaying) {
                                        if (mediaPlayer != null) {
                                            // Songs are matched by title, ignoring case, and not
                                            // by path, so two files with the same title count as
                                            // the same song here.
                                            if (previousTitle.equalsIgnoreCase(song.getTitle())) {
                                                mediaPlayer.pause();
                                                isPlaying = false;
                                                PrefsManager.peekInstance().setPlayingOrNot(isPlaying);

                                            } else {
                                                // The old player is stopped and released before the
                                                // field is reassigned, so at most one preview player
                                                // exists at a time.
                                                mediaPlayer.stop();
                                                mediaPlayer.release();
                                                PrefsManager.peekInstance().setPlayingOrNot(true);

                                                try {
                                                    mediaPlayer = new MediaPlayer();
                                                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                                    mediaPlayer.setDataSource(song.getmSongPath());
                                                    // prepareAsync returns at once; playback starts
                                                    // later in the prepared listener.
                                                    mediaPlayer.prepareAsync();
                                                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                        @Override
                                                        public void onPrepared(MediaPlayer player) {
                                                            mediaPlayer.start();
                                                        }
                                                    });
                                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public void onCompletion(MediaPlayer mp) {
                                                            Log.e("mu", "onCompletion: ");
                                                            // On completion the preview title and playing flag
                                                            // are cleared and the rows rebound, but isPlaying
                                                            // keeps its value.
                                                            PrefsManager.peekInstance().setPreviewTitle("");
                                                            PrefsManager.peekInstance().setPlayingOrNot(false);
                                                            if (adapter != null) {
                                                                adapter.notifyDataSetChanged();
                                                            }

                                                        }
                                                    });
                                                    // Reached only if setDataSource did not throw;
                                                    // otherwise the catch clears both flags.
                                                    isPlaying = true;
                                                } catch (IOException e) {
                                                    // playback could not be prepared; nothing is playing now
                                                    isPlaying = false;
                                                    PrefsManager.peekInstance().setPlayingOrNot(false);
                                                }

                                            }

                                        }


                                    } else {
                                        PrefsManager.peekInstance().setPlayingOrNot(true);
                                        // A paused player is released before its replacement.
                                        if (mediaPlayer != null) {
                                            mediaPlayer.release();
                                        }

                                        try {
                                            mediaPlayer = new MediaPlayer();
                                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                            mediaPlayer.setDataSource(song.getmSongPath());
                                            mediaPlayer.prepareAsync();
                                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                @Override
                                                public void onPrepared(MediaPlayer player) {
                                                    mediaPlayer.start();
                                                }
                                            });
                                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    Log.e("mu", "onCompletion: ");
                                                    PrefsManager.peekInstance().setPreviewTitle("");
                                                    PrefsManager.peekInstance().setPlayingOrNot(false);
                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                }
                                            });
                                            isPlaying = true;
                                        } catch (IOException e) {
                                            // playback could not be prepared; the row is not shown as playing
                                            PrefsManager.peekInstance().setPlayingOrNot(false);
                                        }
                                    }
                                    // Runs after every playable tap, whichever branch was taken,
                                    // so the rows are rebound after the preview title and flag
                                    // change.
                                    adapter.notifyDataSetChanged();

                                }
                                // Logged for every file tap, including files whose path is not in
                                // the song list.
                                Log.e("Folder", currentFile.getName() + " ---> " + position);
                            }
                        }
                        break;
                    case R.id.menu_button:
                        if (currentFile != null) {
                            if (currentFile.isDirectory()) {
                                // A folder row gets the folder menu, with a FragmentHolder whose
                                // refresh reloads the list once the menu has acted.
                                AppUtils.showFolderMenu(getContext(), view, currentFile, new FragmentHolder() {
                                    @Override
                                    public void refresh() {
                                        // A stored folder path takes priority; when none is
                                        // stored, AppUtils.getDefaultFolder is used.
                                        String path = PrefsManager.peekInstance().getFolderPath();
                                        if (path != null) {
                                            currentFile = new File(path);
                                        } else {
                                            currentFile = new File(AppUtils.getDefaultFolder());
                                        }
                                        getLoaderManager().restartLoader(2, null, loaderCallbacks);
                                    }

                                    @Override
                                    public Fragment getFragment() {
                                        return LocalSongsFragment.this;
                                    }
                                });
                            } else {
                                int audioIndex = AppUtils.findSongPosition(currentFile.getAbsolutePath(), folder.getSongList());
                                if (audioIndex > -1) {
                                    // Kept in a field rather than a local because the contact
                                    // picker result arrives later, in onActivityResult, and needs
                                    // this song.
                                    selectedSong = folder.getSongList().get(audioIndex);
                                    PopupMenu popup = new PopupMenu(getContext(), view);
                                    MenuInflater inflater = popup.getMenuInflater();
                                    inflater.inflate(R.menu.ringtone_menu, popup.getMenu());
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem menuItem) {
                                            switch (menuItem.getItemId()) {
                                                case R.id.action_share:
                                                    AppUtils.shareSong(selectedSong.getId(), getContext());
                                                    break;
                                                case R.id.action_remove_playlist:
                                                    if (PermissionHelper.hasContactsPermission(getContext())) {
                                                        // Two extras use the EXTRA_CONTACT_SORT_ORDER key.
                                                        // The later putExtra replaces the earlier one, so
                                                        // the picker receives the AUTOMATIC name.
                                                        Intent intent = new Intent(getContext(), ContactPickerActivity.class)
                                                                .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                                                                .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                                                                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.FIRST_NAME)
                                                                .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                                                                .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                                                                .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                                                                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());
                                                        startActivityForResult(intent, 366);
                                                    } else {
                                                        // Without contact permissions the picker is not
                                                        // opened here; the missing permissions are
                                                        // requested, and the boolean result is not used.
                                                        checkContactPermissions(getLocalActivity());

                                                    }
                                                    break;
                                                case R.id.action_default:
                                                    // The storage check runs only when isSettingsTrack
                                                    // is false, and its result gates nothing:
                                                    // setAsRingtone below runs in every case.
                                                    if (!PrefsManager.peekInstance().isSettingsTrack()) {
                                                        PermissionHelper.hasReadStoragePermission(getLocalActivity());
                                                    }

                                                    AppUtils.setAsRingtone(getContext(), selectedSong.getmSongPath());
                                                    break;
                                                case R.id.action_delete:
                                                    // The path is copied into a final local when the
                                                    // dialog is built. The confirm action therefore
                                                    // deletes this file even if selectedSong changes
                                                    // while the dialog is open.
                                                    final String path = selectedSong.getmSongPath();
                                                    MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(getContext());
                                                    dialogBuilder.title(selectedSong.getTitle());
                                                    dialogBuilder.content("Delete ringtone from device?");
                                                    dialogBuilder.positiveText(android.R.string.ok);
                                                    dialogBuilder.positiveColor(AppUtils.getDialogButtonColor(getContext())).negativeColor(AppUtils.getDialogButtonColor(getContext()));
                                                    dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog appDialog, @NonNull DialogAction dialogAction) {
                                                            if (path != null) {
                                                                File file = new File(path);
                                                                // A file that no longer exists gives no toast; only
                                                                // an existing file reports success or failure.
                                                                if (file.exists()) {
                                                                    if (file.delete()) {
                                                                        // Scanning the deleted path lets the media store
                                                                        // register the removal. Both client callbacks are
                                                                        // empty, and refreshData runs right away without
                                                                        // waiting for the scan.
                                                                        MediaScannerConnection.scanFile(getContext(), new String[]{file.getAbsolutePath()}, new String[]{"audio/*"}, new MediaScannerConnection.MediaScannerConnectionClient() {
                                                                            @Override
                                                                            public void onMediaScannerConnected() {
                                                                            }

                                                                            @Override
                                                                            public void onScanCompleted(String path, Uri uri) {

                                                                            }
                                                                        });
                                                                        refreshData();
                                                                        Toast.makeText(getContext(), "Song deleted", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        Toast.makeText(getContext(), "Failed to delete song", Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                                    dialogBuilder.negativeText(R.string.cancel);
                                                    dialogBuilder.show();
                                                    break;

                                                case R.id.action_edit_tags:
                                                    Intent editIntent = new Intent(getContext(), RingtonCutterActivity.class);
                                                    // The editor receives mode 2, the file path and the
                                                    // song duration as extras.
                                                    editIntent.putExtra("mode", 2);
                                                    editIntent.putExtra("path", selectedSong.getmSongPath());
                                                    editIntent.putExtra("dur", selectedSong.getDuration());
                                                    startActivity(editIntent);
                                                    break;
                                            }
                                            // Returns false for every item, handled or not.
                                            return false;
                                        }
                                    });
                                    popup.show();
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    /**
     * A long press starts the selection in an action mode; ending the mode leaves the selection.
     */
    private BaseRecyclerAdapter.ItemLongClickListener longClickListener = new BaseRecyclerAdapter.ItemLongClickListener() {
        @Override
        public void onItemLongClick(int count) {
            // The activity is cast to AppCompatActivity to start the support action mode.
            // onCreateActionMode returns true so the mode opens, and it adds no menu items.
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Nulling actionMode here lets the click listener's null checks skip a mode
                    // that has already closed.
                    actionMode = null;
                    adapter.clearSelection();
                }
            });
            // The first title uses the count the adapter passes with the long press.
            actionMode.setTitle(count + " selected");
        }
    };


    /**
     * Player state starts empty on each creation; nothing plays until a file row is tapped.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPlayer = null;
        isPlaying = false;
    }

    /**
     * Reuses the song_sort_by menu. Search is wired to this fragment, the grid and sort entries
     * are hidden, and default_folder is retitled Delete All, which onOptionsItemSelected routes to
     * AppUtils.loadFolders.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.song_sort_by, menu);
        MenuItem searchItem = menu.findItem(R.id.song_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);


        int theme = PrefsManager.peekInstance().getSolidTheme();
        // Unlike applyThemeColors, this list also includes 0. For these values the search icon,
        // close icon and query text are drawn white.
        if (theme == 123 || theme ==0 ||
                theme == 1 || theme == 2 ||
                theme == 3 || theme == 4 || theme == 5 || theme == 6 || theme == 7 || theme == 8) {

            ImageView searchIcon = searchView.findViewById(androidx.appcompat.R.id.search_button);
            searchIcon.setColorFilter(Color.WHITE);

            ImageView closeIcon = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
            // Picasso loads the close icon image into the view, and the white color filter is set
            // on the ImageView itself.
            Picasso.with(getContext())
                    .load(R.drawable.ic_close_black_24dp)
                    .into(closeIcon);
            closeIcon.setColorFilter(Color.WHITE);


            TextView txtSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            txtSearch.setTextColor(Color.WHITE);


        }
        searchView.setQueryHint("Search song");


        MenuItem gridView = menu.findItem(R.id.grid_view);
        gridView.setVisible(false);
        MenuItem sortByItem = menu.findItem(R.id.menu_sort_by);
        sortByItem.setVisible(false);

        MenuItem defaultFolderItem = menu.findItem(R.id.default_folder);
        defaultFolderItem.setTitle("Delete All");
    }

    @Override
    public void onDestroy() {
        // A paused player is released too.
        if ( mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        PrefsManager.peekInstance().setPlayingOrNot(false);
        if (getLocalActivity() != null)
            getLocalActivity().setFragmentActive(false);
        super.onDestroy();
    }


    /**
     * Every item, handled or not, is passed on to super, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.default_folder:
                // Delete All gives AppUtils.loadFolders the adapter's songs and a container whose
                // refresh reloads the list. Its clear does nothing and its getFragment returns
                // null.
                AppUtils.loadFolders(new FragmentContainer() {
                    @Override
                    public void refresh() {
                        refreshData();
                    }

                    @Override
                    public void clear() {

                    }

                    @Override
                    public Fragment getFragment() {
                        return null;
                    }
                }, adapter.getSongs(), getContext());
                break;
            case R.id.menu_sort_by_az:
                // Each sort entry stores a MediaStore column, with DESC for the descending ones,
                // as the sort order preference and then reloads the list.
                PrefsManager.peekInstance().setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
                refreshData();
                break;
            case R.id.menu_sort_by_za:
                PrefsManager.peekInstance().setSongSortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " DESC");
                refreshData();
                break;
            case R.id.menu_sort_by_artist:
                PrefsManager.peekInstance().setSongSortOrder(MediaStore.Audio.Media.ARTIST);
                refreshData();
                break;
            case R.id.menu_sort_by_album:
                PrefsManager.peekInstance().setSongSortOrder(MediaStore.Audio.Media.ALBUM);
                refreshData();
                break;
            case R.id.menu_sort_by_year:
                PrefsManager.peekInstance().setSongSortOrder(MediaStore.Audio.Media.YEAR + " DESC");
                refreshData();
                break;
            case R.id.menu_sort_by_duration:
                PrefsManager.peekInstance().setSongSortOrder(MediaStore.Audio.Media.DURATION + " DESC");
                refreshData();
                break;
            case R.id.menu_sort_by_date:
                PrefsManager.peekInstance().setSongSortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
                refreshData();
                break;
            case R.id.menu_refresh:
                refreshData();
                break;
            case R.id.shuffle_all:
                // With no songs only a toast is shown. Otherwise the adapter's songs go to
                // LocalActivity.playAll with true as the second argument.
                if (adapter.getSongs().size() > 0)
                    ((LocalActivity) getActivity()).playAll(adapter.getSongs(), true);
                else
                    Toast.makeText(getContext(), "Empty Data", Toast.LENGTH_SHORT).show();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Submitting does nothing extra; filtering happens only as the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The search source is adapter.getItems, which holds whatever the last load or search left
        // in the adapter, not a separate full copy of the folders.
        List<Folder> folders = ringtoneHelper.searchFolders(getContext(), adapter.getItems(), newText);
        // A null or empty result keeps the current rows, shows a toast and returns false.
        if (folders != null && folders.size() > 0) {
            adapter.setFolders(folders);
            return true;
        } else {
            Toast.makeText(getContext(), "No data found...", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    /**
     * Theme colors are applied on every resume, as well as once in initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyThemeColors();
    }

    /**
     * Uses the same stop rule as isSelected: a paused player is not released here, and the pref
     * flag is cleared either way. The activity's fragment-active flag is left unchanged.
     */
    @Override
    public void onStop() {
        if ( mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
        PrefsManager.peekInstance().setPlayingOrNot(false);

        super.onStop();
    }



    /**
     * Order matters here. The preview title and flag are reset first, and the adapter is created
     * before startLoader because the loader callbacks write into it.
     */
    @Override
    protected void initData() {

        PrefsManager.peekInstance().setPlayingOrNot(false);
        PrefsManager.peekInstance().setPreviewTitle("");
        getLocalActivity().setFragmentActive(true);

        toolbar.setTitle(getString(R.string.my_ringtones));

        String theme = AppUtils.getThemeKey(getContext());
        // The accent color for the current theme key colors the fast-scroll popup.
        int primaryColor = Config.accentColor(getContext(), theme);
        recyclerView.setPopupBgColor(primaryColor);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ringtoneHelper = new AppUtils(getContext());
        setHasOptionsMenu(true);

        // currentFile starts as the AudioCutter folder under the public Downloads directory.
        currentFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
                + "/AudioCutter/");

        adapter = new FolderAdapter2(getContext());
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), 75, false));

        adapter.setItemClickListener(clickListener);
        adapter.setOnItemLongClickListener(longClickListener);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new CustomLayoutManager(getContext());
        llm.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(llm);
        // The adapter is attached before the loader starts, so the first delivery fills a list
        // that is already on screen.
        recyclerView.setAdapter(adapter);
        startLoader();
        toolbar.showOverflowMenu();
        setHasOptionsMenu(true);
        applyThemeColors();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The toolbar becomes the support action bar only if the activity already has one;
        // otherwise the method stops here.
        if (activity == null || activity.getSupportActionBar() == null) return;
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    /**
     * restartLoader drops the current id 2 loader and builds a new one through onCreateLoader, and
     * its result replaces the rows in onLoadFinished.
     */
    @Override
    public void refreshData() {
        getLoaderManager().restartLoader(2, null, loaderCallbacks);
    }

    /**
     * common_rv must contain commonrv, toolbar and app_bar_layout for initViews to find them.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.common_rv;
    }

    /**
     * Checks READ_CONTACTS and WRITE_CONTACTS and requests only the missing ones, under code 3655.
     * For example, with READ granted and WRITE denied it sends a one-element request for
     * WRITE_CONTACTS and returns false. It returns true only when both are already granted, and
     * then makes no request.
     */
    public static boolean checkContactPermissions(AppCompatActivity activity) {
        // first check if all permissions are granted
        List<String> missingPermissions = new ArrayList<String>();
        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_CONTACTS);
        permissions.add(Manifest.permission.WRITE_CONTACTS);

        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(
                    activity, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        if (!missingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    missingPermissions.toArray(new String[missingPermissions.size()]),
                    3655);
            return false;
        }

        return true;
    }
}
