/*
 * Static helpers, plus a few instance ones, for the library, download, ringtone and lyrics
 * screens. Song actions start from a popup menu or a multi-select action mode. They route into
 * PlaylistUtils, MediaUtils, FavoritesManager or the private confirmDelete, then reload the
 * calling list through ActionCallback, FragmentHolder or FragmentContainer. The ringtone helpers
 * first turn a path into a media store Uri through MediaUtils, and write the system ringtone only
 * when the write-settings permission is held. The folder helpers call mkdirs every time, so each
 * call hands back a folder that exists, if storage allows.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.palette.graphics.Palette;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.SongListFragment;
import com.solnenia.musicdownloader.data.model.Folder;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.helpers.FavoritesManager;
import com.solnenia.musicdownloader.interfaces.ActionCallback;
import com.solnenia.musicdownloader.interfaces.AdapterProvider;
import com.solnenia.musicdownloader.interfaces.FragmentContainer;
import com.solnenia.musicdownloader.interfaces.FragmentHolder;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.RingtonCutterActivity;
import com.solnenia.musicdownloader.ui.fragments.local.FragmentRefreshCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared across the app: folders, fonts, intents.
 */
public class AppUtils {

    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Creates the folder under the public Downloads directory, where the cutter and the downloads
     * lists read it.
     */
    public static File createDirectory(@NonNull String name) {
        // The mkdirs result is not checked. It is false when the folder already exists as well as
        // on failure, so repeat calls return the same File either way.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Creates the folder under external storage with a ".nomedia" file, so the media scanner
     * leaves its files out of the library.
     */
    public static File createHiddenDirectory(@NonNull String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        try {
            // createNewFile does nothing when .nomedia is already there, so repeat calls are
            // harmless. An IOException, for example when the folder could not be made, is only
            // printed and the folder is still returned.
            new File(dir, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir;
    }

    /**
     * Sets the font file of that name under assets/fonts/ on every text of the activity's
     * content, now and on each layout pass, so texts that fragments add later get it too; a name
     * that is no font file there gives the default font.
     */
    public static void applyFont(@NonNull Activity activity, @NonNull String fontName) {
        Typeface typeface;
        try {
            // createFromAsset throws a RuntimeException when the asset is missing or is not a
            // font, and the catch falls back to Typeface.DEFAULT.
            typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + fontName);
        } catch (RuntimeException e) {
            typeface = Typeface.DEFAULT;
        }
        // Copied into a final local so the layout listener's lambda can capture it.
        final Typeface font = typeface;
        final View content = activity.findViewById(android.R.id.content);
        applyTypeface(content, font);
        // The listener walks the whole content tree again on every global layout pass. Nothing
        // here removes it, so each call of applyFont adds one more listener to the same tree.
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> applyTypeface(content, font));
    }

    private static void applyTypeface(View view, Typeface typeface) {
        // Recursive walk: a TextView, and so also its subclasses such as Button and EditText,
        // takes the typeface; a ViewGroup passes it to each child; every other view is left as it
        // is.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    public static boolean canResolveIntent(@NonNull Context context, @NonNull Intent intent) {
        // resolveActivity is null when no installed activity matches, and startActivity would then
        // throw ActivityNotFoundException; checking this first avoids that.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    // Online downloads

    /**
     * The file path a Uri stands for: a file Uri's path, or a content Uri's "_data" column; null
     * when the provider does not know it.
     */
    public static String getPathFromUri(@NonNull Context context, @NonNull Uri uri) {
        // A file Uri already holds the path, so no query is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the path column is asked for. try-with-resources skips close for a null cursor, and
        // a null cursor or an empty result gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    // Local library

    /**
     * The shortest song the library lists, in ms: the audio_filter setting, in seconds.
     */
    public static long getMinimumDuration() {
        // The setting is a string of seconds: "30" gives 30000 ms. A value that is not a number
        // throws NumberFormatException.
        return Long.parseLong(PrefsManager.peekInstance().getAudioFilter()) * 1000;
    }

    /**
     * The theme engine key of the current theme, as BaseActivity picks it, without writing.
     */
    public static String getThemeName(Context context) {
        // Dark is tested before black, so when both flags are true the result is dark_theme; when
        // neither is set it is light_theme.
        return PrefsManager.isDarkTheme() ? "dark_theme" : PrefsManager.isBlackTheme() ? "black_theme" : "light_theme";
    }

    /**
     * Gives the same key as getThemeName; getDialogButtonColor reads the accent colour with it.
     */
    public static String getThemeKey(Context context) {
        return getThemeName(context);
    }

    /**
     * The font chosen by path under assets/fonts/, or the default font.
     */
    public static Typeface getTypeface(Context context) {
        try {
            // A font path that names no asset makes createFromAsset throw, and the caller then
            // gets the default font.
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + PrefsManager.peekInstance().getFontPath());
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    public static int adjustAlpha(int color, float factor) {
        // Scales the colour's existing alpha instead of replacing it: opaque (255) with factor 0.5
        // gives round(127.5) = 128. Factors from 0 to 1 keep the result inside 0..255.
        return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * factor));
    }

    /**
     * Where downloaded artwork of the album is kept.
     */
    public String getArtworkUrl(String albumName) {
        // Only builds the path, in a dot-named folder at the external storage root; nothing checks
        // that the file exists.
        return new File(Environment.getExternalStorageDirectory(), ".AlbumArtwork/" + albumName + ".jpg").getPath();
    }

    /**
     * Where downloaded artwork of the artist is kept.
     */
    public String getArtistArtUrl(String artistName) {
        return new File(Environment.getExternalStorageDirectory(), ".ArtistArtwork/" + artistName + ".jpg").getPath();
    }

    /**
     * The songs whose title or artist holds the query, ignoring case.
     */
    public List<Song> filterSongs(List<Song> songs, String query) {
        // Both sides are lower-cased with the default locale, which makes the match
        // case-insensitive. A song whose title and artist are both null never matches.
        String needle = query.toLowerCase(Locale.getDefault());
        List<Song> found = new ArrayList<>();
        for (Song song : songs) {
            if ((song.getTitle() != null && song.getTitle().toLowerCase(Locale.getDefault()).contains(needle))
                    || (song.getArtist() != null && song.getArtist().toLowerCase(Locale.getDefault()).contains(needle))) {
                found.add(song);
            }
        }
        return found;
    }

    /**
     * Index of the song with that path, -1 if none.
     */
    public static int findSongPosition(String path, List<Song> songs) {
        for (int i = 0; i < songs.size(); i++) {
            // path.equals tolerates songs with a null path. When several songs share the path, the
            // first index wins.
            if (path.equals(songs.get(i).getmSongPath())) {
                return i;
            }
        }
        return -1;
    }

    public static void shareSong(long songId, Context context) {
        // The stream is the media store content Uri of the id, so the receiving app reads the song
        // through the store and not by file path.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId));
        // createChooser shows the app picker every time instead of a remembered default.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * The actions on one song. The list the menu was opened from is loaded again after a change;
     * the flag is not read by the menu.
     */
    public void showSongMenu(boolean flag, final Fragment fragment, final LocalActivity activity, View anchor,
                             final Context context, final Song song) {
        final FavoritesManager favorites = new FavoritesManager(context);
        // Read once when the menu opens. Both the item's title and the toggle below act on this
        // snapshot.
        final boolean favorite = favorites.isFavorite(song.getId());
        // Only a SongListFragment has its list reloaded after a favourite or playlist change; any
        // other fragment gets a callback that does nothing.
        final ActionCallback onChange = fragment instanceof SongListFragment
                ? new FragmentRefreshCallback((SongListFragment) fragment) : new ActionCallback() {
            @Override
            public void onAction() {
            }
        };
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.inflate(R.menu.song_menu);
        popup.getMenu().findItem(R.id.action_favorite).setTitle(favorite ? R.string.remove_from_favorites : R.string.add_to_favorites);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.action_play) {
                    // Plays just this song, as a one-item queue starting at index 0.
                    activity.playSongs(Collections.singletonList(song), 0);
                } else if (id == R.id.action_add_to_queue) {
                    activity.addToQueue(song);
                } else if (id == R.id.action_favorite) {
                    if (favorite) {
                        favorites.removeFavorite(song.getId());
                    } else {
                        favorites.addFavorite(song.getId());
                    }
                    // Runs after either branch, so the list shows the new favourite state.
                    onChange.onAction();
                } else if (id == R.id.action_add_to_playlist) {
                    PlaylistUtils.addToPlaylist(context, Collections.singletonList(song), onChange);
                } else if (id == R.id.action_set_ringtone) {
                    // Without the write-settings permission the user is sent to grant it, and this
                    // tap leaves the ringtone unchanged.
                    if (PermissionHelper.hasWriteSettingsPermission(context)) {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()));
                        Toast.makeText(context, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
                    } else {
                        PermissionHelper.showWriteSettingsDialog(activity);
                    }
                } else if (id == R.id.action_cut) {
                    // The lists' songs carry no duration: it is read for the file.
                    context.startActivity(new Intent(context, RingtonCutterActivity.class).putExtra("mode", 2)
                            .putExtra("path", song.getmSongPath())
                            .putExtra("dur", MediaUtils.getAudioSong(null, context, song.getmSongPath()).getDuration()));
                } else if (id == R.id.action_share) {
                    shareSong(song.getId(), context);
                } else if (id == R.id.action_delete) {
                    // Delete reloads through FragmentHolder, not through onChange, so only a
                    // fragment that is a holder reloads, and only after the user confirms.
                    confirmDelete(context, Collections.singletonList(song), new Runnable() {
                        @Override
                        public void run() {
                            if (fragment instanceof FragmentHolder) {
                                ((FragmentHolder) fragment).refresh();
                            }
                        }
                    });
                }
                // Every click is reported as handled, including ids none of the branches match.
                return true;
            }
        });
        popup.show();
    }

    /**
     * After the user confirms, removes the songs from the media store and the device, has the
     * scanner look at their paths again and runs done.
     */
    private static void confirmDelete(final Context context, final List<Song> songs, final Runnable done) {
        // Nothing is deleted until the positive button is pressed; cancel only dismisses.
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.delete_songs, songs.size()))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    String[] paths = new String[songs.size()];
                    for (int i = 0; i < songs.size(); i++) {
                        Song song = songs.get(i);
                        // The media store row goes first, then the file. Neither result is
                        // checked, so done runs even when a file stayed.
                        context.getContentResolver().delete(
                                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId()), null, null);
                        paths[i] = song.getmSongPath();
                        new File(paths[i]).delete();
                    }
                    // Scanning the now-missing paths lets the media store catch up with the
                    // removal. The scan runs asynchronously, and done does not wait for it.
                    MediaScannerConnection.scanFile(context, paths, null, null);
                    done.run();
                })
                .show();
    }

    /**
     * The action mode of a song list's multi-select: the songs selected in the first adapter
     * (songs mode) or the second act on play, add to playlist or delete; then the selection ends.
     */
    public static ActionMode.Callback createSelectionMode(final LocalActivity activity, final Context context,
            final FragmentContainer container, final boolean songsMode, final AdapterProvider provider) {
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(R.menu.selection_mode, menu);
                // Tells the activity that a selection is active; onDestroyActionMode turns this
                // off again.
                activity.setSelectMode(true);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // false: the menu never changes after it is created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // songsMode picks the adapter for both the positions and the list. They must come
                // from the same adapter so that the positions index the right list.
                List<Integer> positions = songsMode ? provider.getFirstAdapter().getSelectedPositions()
                        : provider.getSecondAdapter().getSelectedPositions();
                List<Song> from = songsMode ? provider.getFirstAdapter().getSongs() : provider.getSecondAdapter().getSongList();
                final List<Song> selected = new ArrayList<>();
                for (int position : positions) {
                    // Positions are indexes into that list: [0, 2] picks its first and third
                    // songs.
                    selected.add(from.get(position));
                }
                ActionCallback refresh = new ActionCallback() {
                    @Override
                    public void onAction() {
                        container.refresh();
                    }
                };
                int id = item.getItemId();
                if (id == R.id.action_play) {
                    activity.playSongs(selected, 0);
                } else if (id == R.id.action_add_to_playlist) {
                    PlaylistUtils.addToPlaylist(context, selected, refresh);
                } else if (id == R.id.action_delete) {
                    // The reload happens only if the user confirms the delete.
                    confirmDelete(context, selected, container::refresh);
                } else {
                    // An unknown item returns before clear, so the selection stays as it is.
                    return false;
                }
                // Clears the selection as soon as the action starts, before any playlist or delete
                // dialog has been answered.
                container.clear();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                activity.setSelectMode(false);
                // Ending the mode turns select mode off and drops the selection of the same
                // adapter the actions read from.
                if (songsMode) {
                    provider.getFirstAdapter().clearSelection();
                } else {
                    provider.getSecondAdapter().clearSelection();
                }
            }
        };
    }

    /**
     * Colours the bar that AppCompat shows for the action mode.
     */
    public static void setActionModeColor(ActionMode actionMode, int color) {
        // A null mode is ignored, so this can be called before a mode has started.
        if (actionMode == null) {
            return;
        }
        try {
            // Reads the private mContextView field of the mode's own class. When that class has no
            // such field, the exception is printed and the colour stays as it was.
            Field bar = actionMode.getClass().getDeclaredField("mContextView");
            bar.setAccessible(true);
            ((View) bar.get(actionMode)).setBackgroundColor(color);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The entry animation of a grid row: it fades in while rising into place.
     */
    public static Animator[] getViewAnimators(View view) {
        // 48 dp in pixels: on a density-2 screen the row starts 96 px low and rises to 0 while
        // alpha goes from 0 to 1. The animators are only built here; the caller starts them.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "translationY", view.getResources().getDisplayMetrics().density * 48, 0f)};
    }

    /**
     * [0] the background colour taken from the artwork (the primary colour when there is none),
     * [1] a text colour readable on it.
     */
    public static int[] getPaletteColors(Context context, Palette palette) {
        // The current theme's primary colour is the last fallback.
        int background = com.afollestad.appthemeengine.Config.primaryColor(context, getThemeName(context));
        if (palette != null) {
            // Fallback chain: vibrant, else muted, else dominant, else the theme primary, with
            // each inner call supplying the default of the outer one.
            background = palette.getVibrantColor(palette.getMutedColor(palette.getDominantColor(background)));
        }
        return new int[]{background, getContrastColor(background)};
    }

    public static int getContrastColor(int color) {
        // Luminance above 0.5 counts as a light background and gets black text. White (1.0) gives
        // black; pure red (about 0.21) gives white.
        return ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    public static void applyColorToView(Context context, View view, int color) {
        view.setBackgroundColor(color);
    }

    // Ringtones and cutter

    /**
     * "m:ss" of a duration in ms.
     */
    public static String formatDuration(long ms) {
        // Whole seconds, with no hour field: 65432 ms is 65 s and prints as 1:05, and 90 minutes
        // prints as 90:00.
        long seconds = ms / 1000;
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    public static int getDialogButtonColor(Context context) {
        // Accent colour of the current theme, read with the same key getThemeName gives.
        return com.afollestad.appthemeengine.Config.accentColor(context, getThemeKey(context));
    }

    /**
     * The folders whose file name holds the query, ignoring case.
     */
    public List<Folder> searchFolders(Context context, List<Folder> folders, String query) {
        String needle = query.toLowerCase(Locale.getDefault());
        List<Folder> found = new ArrayList<>();
        for (Folder folder : folders) {
            // Matches on the folder's own name only, not on its full path.
            if (folder.getFile().getName().toLowerCase(Locale.getDefault()).contains(needle)) {
                found.add(folder);
            }
        }
        return found;
    }

    /**
     * "Delete All" of my ringtones: once the user confirms, the songs' files go and the list is
     * loaded again.
     */
    public static void loadFolders(FragmentContainer container, List<Song> songs, Context context) {
        // Goes through the same confirm-and-delete dialog as song deletion, with the container's
        // reload as the follow-up.
        confirmDelete(context, songs, container::refresh);
    }

    /**
     * The folder that the ringtone list starts from: the cutter folder.
     */
    public static String getDefaultFolder() {
        // The same folder that createDirectory("AudioCutter") makes, but this only builds the path
        // and does not create it.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AudioCutter").getPath();
    }

    /**
     * The menu of a folder row: make it the folder the ringtone list starts from.
     */
    public static void showFolderMenu(Context context, View anchor, final File folder, final FragmentHolder holder) {
        PopupMenu popup = new PopupMenu(context, anchor);
        // The single item is added in code rather than inflated. Choosing it stores the path in
        // preferences, then reloads the holder so the list starts from that folder.
        popup.getMenu().add(R.string.default_folder).setOnMenuItemClickListener(item -> {
            PrefsManager.peekInstance().setFolderPath(folder.getPath());
            holder.refresh();
            return true;
        });
        popup.show();
    }

    /**
     * Makes the file the phone's ringtone; without the right to write settings, asks for it.
     */
    public static void setAsRingtone(Context context, String path) {
        // The dialog is only offered when the context is an AppCompatActivity. setAsDefault still
        // runs right away and changes nothing unless the permission is already held.
        if (!PermissionHelper.hasWriteSettingsPermission(context) && context instanceof AppCompatActivity) {
            PermissionHelper.showWriteSettingsDialog((AppCompatActivity) context);
        }
        setAsDefault(context, path);
    }

    /**
     * Makes the file the phone's default ringtone; without the right to change system settings
     * nothing changes (the caller asks for it).
     */
    public static void setAsDefault(Context context, String path) {
        if (PermissionHelper.hasWriteSettingsPermission(context)) {
            // getRingtoneUri gives a file Uri for a file the media store does not know yet.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, getRingtoneUri(context, path));
            Toast.makeText(context, R.string.ringtone_set, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes the song the ringtone of that contact; the count of contacts changed.
     */
    public static int setContactRingtone(Context context, Song song, long contactId) {
        ContentValues values = new ContentValues();
        // The contact's column holds the Uri as a string.
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, getRingtoneUri(context, song.getmSongPath()).toString());
        // Returns the update count: 1 when a contact has that id, 0 when none does.
        return context.getContentResolver().update(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), values, null, null);
    }

    /**
     * The media store's Uri of the file, or its file Uri while the store does not know it.
     */
    private static Uri getRingtoneUri(Context context, String path) {
        // Only a positive id counts as a store row; otherwise the file's own Uri is used.
        long id = MediaUtils.getAudioSong(null, context, path).getId();
        return id > 0 ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id) : Uri.fromFile(new File(path));
    }

    // Downloads

    /**
     * Shares the file at that path through the app's file provider.
     */
    public static void shareSong(String path, Context context) {
        // Files ending in ".mp4" go out as video and all others as audio. The test is
        // case-sensitive, so ".MP4" goes out as audio.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(path.endsWith(".mp4") ? "video/*" : "audio/*")
                .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(path)))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * The id in a video link: its "v" parameter, else its last path segment.
     */
    public static String extractVideoId(String url) {
        Uri uri = Uri.parse(url);
        String id = uri.getQueryParameter("v");
        // A link with ?v=abc123 gives abc123; a link without v whose path ends in /abc123 gives
        // abc123; a link with neither gives null.
        return id != null ? id : uri.getLastPathSegment();
    }

    // Lyrics

    /**
     * The hidden "Lyrics" folder the app makes at start (the lyrics cache), ending with '/'.
     */
    public static String getLyricsDir() {
        // Calls createHiddenDirectory each time, so the folder and its .nomedia file are made
        // again if they are missing.
        return createHiddenDirectory("Lyrics").getPath() + "/";
    }

    /**
     * The name without the characters a file name can't hold.
     */
    public static String toFileName(String name) {
        // The class removes backslash, slash, colon, asterisk, question mark, double quote, angle
        // brackets and pipe: "AC/DC: Live?" becomes "ACDC Live".
        return name.replaceAll("[\\\\/:*?\"<>|]", "");
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo is null when no network is active; isConnected then tells whether
        // the active one can carry data.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Lyrics text as the HTML the lyrics cache holds: trimmed, its line breaks as <br>.
     */
    public static String cleanText(String text) {
        // "  a\nb " becomes "a<br>b". A \r is not removed, so CRLF text keeps a \r before each
        // <br>.
        return text.trim().replace("\n", "<br>");
    }
}
