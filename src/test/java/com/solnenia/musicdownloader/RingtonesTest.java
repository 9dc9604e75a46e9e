/*
 * Exercises the My ringtones list, which LocalActivity shows for files in Downloads/AudioCutter.
 * Tests find rows by their text through row, read preview state from each row's okk view, and
 * drive the ringtone menu through AppCompat's popup list and confirmations through confirm. The
 * Contacts provider records the custom ringtones that the contact step writes. The static helpers
 * addFile, row and openDrawerItem are shared with other test classes.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.LibraryTest.find;
import static com.solnenia.musicdownloader.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.adapters.FolderAdapter2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import standin.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class RingtonesTest {

    /** The contacts provider, which Robolectric lacks: Ann (1) and Bob (2), and the ringtones set on them. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can read what update stored; it lasts across tests, so the test that
         * uses it clears it first.
         */
        static final Map<Long, String> ringtones = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns the same two rows whatever the URI, projection or selection, so
            // any lookup sees Ann with id 1 and Bob with id 2.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            cursor.addRow(new Object[]{1L, "Ann"});
            cursor.addRow(new Object[]{2L, "Bob"});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // The contact id is the URI's trailing id; only CUSTOM_RINGTONE is kept, a later
            // update for the same id overwrites it, and one changed row is reported.
            ringtones.put(ContentUris.parseId(uri), values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The ringtones list shows the files in this folder; tests add and delete files here.
     */
    private final File cutter = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AudioCutter");
    private ActivityController<LocalActivity> controller;
    private LocalActivity activity;
    /**
     * Media store id of Bell, used to build the content URI that share, contact and default
     * ringtone must carry.
     */
    private long bellId;

    /** Writes the bytes as a file and puts it in the media store with that duration; its id there. */
    static long addFile(Context context, File file, byte[] bytes, long duration) throws IOException {
        // Creates missing parent folders so the first file in a folder can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        // The title is the file name up to its last dot: "Bell.mp3" gives "Bell".
        values.put(MediaStore.Audio.Media.TITLE, file.getName().substring(0, file.getName().lastIndexOf('.')));
        values.put(MediaStore.Audio.Media.DURATION, duration);
        // insert returns a content URI ending in the new row's id, which parseId takes off;
        // SettingsTest uses this to add a short song.
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** The list row that shows the title. */
    static View row(Activity activity, String title) throws InterruptedException {
        // Rows may appear after the screen opens, so it first waits for the text, then walks up
        // from the text view to the ancestor with id item_view.
        waitFor(() -> find(activity.getWindow().getDecorView(), title) != null);
        View row = find(activity.getWindow().getDecorView(), title);
        while (row.getId() != R.id.item_view) {
            row = (View) row.getParent();
        }
        return row;
    }

    static void openDrawerItem(Activity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Runs the work the menu action posted, such as switching the screen, before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean playing(String title) throws InterruptedException {
        // The test takes a visible okk view in the row to mean that song is being previewed.
        return row(activity, title).findViewById(R.id.okk).getVisibility() == View.VISIBLE;
    }

    private void waitPlaying(String title, boolean shown) throws InterruptedException {
        // waitFor's condition cannot throw checked exceptions, so an interruption counts as not
        // matched yet and polling goes on.
        waitFor(() -> {
            try {
                return playing(title) == shown;
            } catch (InterruptedException e) {
                return false;
            }
        });
    }

    private void tap(String title) throws InterruptedException {
        // Idling after the click lets the preview start or stop before the test checks it.
        row(activity, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item of the row's ringtone menu (AppCompat's popup: a list in a popup window). */
    private void ringtoneMenu(String title, int itemId) throws InterruptedException {
        row(activity, title).findViewById(R.id.menu_button).performClick();
        // The popup's content is a ListView whose items are the MenuItems; the loop clicks the
        // item with the given id, and if none matches nothing is clicked.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // MediaStoreProvider is registered under the "media" authority, so both addFile's inserts
        // and the activity's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Granted before the activity is built, since the activity reads the media store when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        bellId = addFile(context, new File(cutter, "Bell.mp3"), new byte[100], 3000);
        addFile(context, new File(cutter, "Chime.mp3"), new byte[100], 4000);
        controller = Robolectric.buildActivity(LocalActivity.class).setup();
        activity = controller.get();
        openDrawerItem(activity, R.id.nav_ringtones);
    }

    @Test
    public void myRingtonesListsPreviewsSelectsSearchesAndDeletesAll() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can prepare it: Bell gets
        // a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(cutter, "Bell.mp3").getPath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Chime's 4000 ms duration is shown as "0:04".
        assertTrue(find(row(activity, "Chime"), "0:04") != null);

        // After a long press and two taps Bell is previewing; only one row shows the marker, so
        // Chime's is hidden.
        row(activity, "Bell").performLongClick();
        tap("Bell");
        tap("Bell");
        waitPlaying("Bell", true);
        assertFalse(playing("Chime"));
        // stopped while playing: once the list is back, a tap plays again
        controller.pause().stop().restart().resume();
        waitPlaying("Bell", false);
        tap("Bell");
        assertTrue(playing("Bell"));
        // A second tap on the previewing row stops the preview.
        tap("Bell");
        assertFalse(playing("Bell"));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.song_search).getActionView()).setQuery("chi", false);
        // The query "chi" matches "Chime" whatever the case, so Bell's row leaves the list while
        // Chime's stays.
        waitFor(() -> find(activity.getWindow().getDecorView(), "Bell") == null);
        row(activity, "Chime");

        // default_folder asks to delete every file in AudioCutter; once confirmed, both the folder
        // and the list end up empty.
        shadowOf(activity).clickMenuItem(R.id.default_folder);
        confirm();
        waitFor(() -> cutter.list().length == 0 && ((ViewGroup) activity.findViewById(R.id.commonrv)).getChildCount() == 0);
        // Shuffle all with nothing listed shows the "Empty Data" toast.
        shadowOf(activity).clickMenuItem(R.id.shuffle_all);
        assertEquals("Empty Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCutterFileWithoutAnExtensionIsListedUnderItsWholeName() throws Exception {
        // The file has no dot, so its whole name is the title; it is created with no media store
        // row, and the refresh still lists it next to Bell.
        new File(cutter, "Gong").createNewFile();
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        row(activity, "Gong");
        row(activity, "Bell");
    }

    @Test
    public void aRowLongPressedInASearchIsShownSelected() throws Exception {
        RecyclerView list = activity.findViewById(R.id.commonrv);
        row(activity, "Bell");
        // The second title is read from the adapter, not written out, so the test holds whatever
        // order the list sorts in.
        String second = ((FolderAdapter2) list.getAdapter()).getSongs().get(1).getTitle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.song_search).getActionView()).setQuery(second, false);
        // The search must leave exactly one row before the long press.
        waitFor(() -> list.getChildCount() == 1);
        row(activity, second).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Selection is checked by the row's ColorDrawable background having an alpha above zero.
        assertTrue(((ColorDrawable) row(activity, second).getBackground()).getAlpha() > 0);
    }

    @Test
    public void ringtoneMenuSharesSetsContactAndDefaultRingtoneOpensTheCutterAndDeletes() throws Exception {
        // Registers the Contacts provider under the contacts authority and empties the static map,
        // which earlier tests may have filled.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.ringtones.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_SETTINGS);
        // Bell's media store content URI, expected on each action that hands the song on.
        Uri bell = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, bellId);

        ringtoneMenu("Bell", R.id.action_share);
        // Share starts a chooser; the actual send intent is its EXTRA_INTENT, which carries Bell's
        // URI as the stream.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(bell, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // In this menu action_remove_playlist opens the contact picker for a result.
        ringtoneMenu("Bell", R.id.action_remove_playlist);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ContactPickerActivity.class, pick.intent).setup().get();
        // The picker's content holds the contact ListView at child 0 and the done button at child
        // 1; checking position 1 picks Bob, id 2.
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) content.getChildAt(0)).setItemChecked(1, true);
        content.getChildAt(1).performClick();
        // The picker's result is handed back to LocalActivity, which must write Bell's URI as
        // Bob's custom ringtone and nothing for Ann.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Map.of(2L, bell.toString()), Contacts.ringtones);

        ringtoneMenu("Bell", R.id.action_default);
        // Setting the default stores Bell's URI as the system ringtone; WRITE_SETTINGS was granted
        // above for this.
        assertEquals(bell, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        ringtoneMenu("Bell", R.id.action_edit_tags);
        // action_edit_tags opens the cutter with mode 2, Bell's path and its 3000 ms duration.
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, cut.getIntExtra("mode", 0));
        assertEquals(new File(cutter, "Bell.mp3").getPath(), cut.getStringExtra("path"));
        assertEquals(3000, cut.getLongExtra("dur", 0));

        // Delete asks first; once confirmed, Bell's file and row are gone and Chime's row is still
        // listed.
        ringtoneMenu("Bell", R.id.action_delete);
        confirm();
        waitFor(() -> find(activity.getWindow().getDecorView(), "Bell") == null);
        assertFalse(new File(cutter, "Bell.mp3").exists());
        row(activity, "Chime");
    }
}
