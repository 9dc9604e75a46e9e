/*
 * Robolectric tests of the downloaded audio and video lists that MainActivity opens from its
 * toolbar menu. setUp starts the backend, clears FileProvider's cache, points external storage at
 * the folder that holds Downloads, registers MediaStoreProvider and grants storage reading, all
 * before any activity is built. The static helpers download, resetFileProvider, openList and row
 * are shared with other tests. rowMenu opens a row's popup and clicks one item by id, and
 * writeSettings sets whether the app may write system settings.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.LibraryTest.find;
import static com.solnenia.musicdownloader.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import example.backend.BackendServer;
import standin.media.MediaStoreProvider;

/**
 * The downloads lists opened from the online home's menu, and their row menu.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsListTest {

    private MainActivity activity;

    /** The file in the downloads folder. */
    static File download(String path) {
        // For example, "audios/Bell.mp3" gives Downloads/AllDownloads/audios/Bell.mp3.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AllDownloads/" + path);
    }

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        resetFileProvider();
        // as on a device, the public folders are in the external storage
        ShadowEnvironment.setExternalStorageDirectory(download("").getParentFile().getParentFile().toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** FileProvider keeps the folders of the first test that used it: each test starts it afresh. */
    static void resetFileProvider() throws Exception {
        // Reads FileProvider's private static sCache by reflection; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the online home and, from its menu, the list of that menu item. */
    static MainActivity openList(int menuItem) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The wait holds until the toolbar menu has the item, before the item is used.
        waitFor(() -> toolbar.getMenu().findItem(menuItem) != null);
        // Runs the item's action as a tap would; idling then lets the list open.
        toolbar.getMenu().performIdentifierAction(menuItem, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The list row that shows the title. */
    static View row(Activity activity, String title) throws InterruptedException {
        // The title must show inside the commonrv list before the row is searched.
        waitFor(() -> find(activity.findViewById(R.id.commonrv), title) != null);
        View row = find(activity.findViewById(R.id.commonrv), title);
        // Climbs from the title text to the enclosing rootItem view, the row that holds
        // menu_button.
        while (row.getId() != R.id.rootItem) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Picks the item of the row's menu (AppCompat's popup: a list in a popup window). */
    private void rowMenu(String title, int itemId) throws InterruptedException {
        row(activity, title).findViewById(R.id.menu_button).performClick();
        // The latest popup window is the row menu; its content is a ListView whose adapter items
        // are MenuItems.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                // Passes i as both position and id; no item view is given.
                items.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writeSettings(int mode) {
        // Sets the app op for writing system settings for this app's uid and package: MODE_ERRORED
        // refuses and MODE_ALLOWED grants.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void audiosListSetsTheRingtoneSharesAndDeletesTheChosenFile() throws Exception {
        File bell = download("audios/Bell.mp3");
        // A 3-byte file recorded with a 3000 ms length; the returned id builds the ringtone URI
        // checked below.
        long bellId = RingtonesTest.addFile(RuntimeEnvironment.getApplication(), bell, new byte[]{1, 2, 3}, 3000);
        // An empty video in the videos folder must not show in the audios list.
        download("videos/Clip.mp4").getParentFile().mkdirs();
        download("videos/Clip.mp4").createNewFile();
        activity = openList(R.id.mymenuss);
        assertNotNull(find(row(activity, "Bell"), "0:03"));
        assertEquals(null, find(activity.findViewById(R.id.commonrv), "Clip"));

        // without the right to write settings the prompt asks for it; once given, the ringtone is set
        writeSettings(AppOpsManager.MODE_ERRORED);
        rowMenu("Bell", R.id.action_default);
        // The refusal shows the prompt with its allow button, opens only one dialog and leaves no
        // ringtone set.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.allow));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        writeSettings(AppOpsManager.MODE_ALLOWED);
        rowMenu("Bell", R.id.action_default);
        // The ringtone becomes the file's media URI: EXTERNAL_CONTENT_URI followed by bellId.
        assertEquals(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + bellId),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        rowMenu("Bell", R.id.action_share);
        // The started activity is a chooser; the share intent itself is in EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        // Querying the shared stream URI gives the file's name and its 3-byte size.
        try (Cursor shared = activity.getContentResolver().query(share.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            shared.moveToFirst();
            assertEquals("Bell.mp3", shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }

        rowMenu("Bell", R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.commonrv)).getChildCount() == 0);
        assertFalse(bell.exists());
    }

    @Test
    public void videosListShowsAFileThatCannotBeReadBesideTheOthers() throws Exception {
        File clip = download("videos/Clip.mp4");
        File broken = download("videos/Broken.mp4");
        clip.getParentFile().mkdirs();
        clip.createNewFile();
        broken.createNewFile();
        Context context = RuntimeEnvironment.getApplication();
        // Clip gets a duration of 30000 ms, shown as 0:30; reading Broken throws, yet its row must
        // still appear.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(clip)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(context, Uri.fromFile(broken)),
                new IllegalArgumentException("not a video"));
        activity = openList(R.id.mymenusss);
        assertNotNull(find(row(activity, "Clip"), "0:30"));
        row(activity, "Broken");
    }
}
