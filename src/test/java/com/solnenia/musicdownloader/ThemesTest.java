/*
 * Robolectric tests of the themes screen, where tapping a tile in one row of a nested RecyclerView
 * sets the activity window's background drawable. One test checks that tile 0 of row 2 instead
 * starts a content picker, and that the picked image file becomes a bitmap background whose path
 * is kept in PrefsManager. The other test stops a home activity while a second instance picks a
 * tile, then restarts the first one. It checks that the new background shows both on the themes
 * screen and after switching to the songs fragment. Every UI step drains the main looper so posted
 * work has run before the assertions.
 */
package com.solnenia.musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.fragments.local.LocalSongsFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /**
     * Runs every task already queued on the main looper; clicks, scrolls and fragment changes post
     * work that must finish before anything is asserted.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tile of the theme group in the given row, as a user does. */
    private static void clickTile(LocalActivity activity, int row, int tile) {
        RecyclerView groups = activity.findViewById(R.id.homeRv);
        // A row's view holder exists only once the row is laid out, and
        // findViewHolderForAdapterPosition returns null otherwise, so the scroll and idle must
        // come first.
        groups.scrollToPosition(row);
        idle();
        // Each group row holds its own RecyclerView of tiles; row 1 is the second group, counted
        // by adapter position.
        RecyclerView tiles = groups.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv);
        // getChildAt counts laid-out children of the inner list, so the tile index is among the
        // tiles currently bound; the click goes to the R.id.draw view inside that tile.
        tiles.getChildAt(tile).findViewById(R.id.draw).performClick();
        idle();
    }

    /**
     * The decor view's background is what the window was given; its shadow's resource id shows
     * which drawable was used, and it is -1 when the drawable did not come from a resource.
     */
    private static Drawable windowBackground(Activity activity) {
        return activity.getWindow().getDecorView().getBackground();
    }

    /** While this home is stopped, a second one picks the tile; then this one comes back. */
    private static void pickOnAnotherScreen(ActivityController<LocalActivity> controller, int row, int tile) {
        // Pausing and stopping leave the first home in the background, so the only way it can
        // learn of the new choice is through its restart.
        controller.pause().stop();
        LocalActivity other = Robolectric.buildActivity(LocalActivity.class).setup().get();
        RingtonesTest.openDrawerItem(other, R.id.nav_themes);
        clickTile(other, row, tile);
        // The first home received no click itself; the assertions after this pass only if
        // restarting and resuming it applies the choice made on the other instance.
        controller.restart().resume();
        idle();
    }

    @Test
    public void aThemePickedOnAnotherScreenShowsOnTheThemesAndAllMusicScreensWhenBack() {
        ActivityController<LocalActivity> controller = Robolectric.buildActivity(LocalActivity.class).setup();
        LocalActivity activity = controller.get();
        RingtonesTest.openDrawerItem(activity, R.id.nav_themes);
        pickOnAnotherScreen(controller, 0, 1);
        // Row 0, tile 1 maps to R.drawable.bg2; the same mapping is checked directly in the other
        // test.
        assertEquals(R.drawable.bg2, Shadows.shadowOf(windowBackground(activity)).getCreatedFromResId());

        // Swapping in the songs fragment checks that a restart refreshes the background there too,
        // not only on the themes screen.
        activity.showFragment(activity.getFragmentContainerId(), new LocalSongsFragment2(), "songs");
        idle();
        pickOnAnotherScreen(controller, 1, 2);
        assertEquals(R.drawable.c, Shadows.shadowOf(windowBackground(activity)).getCreatedFromResId());
    }

    @Test
    public void tilesSetTheWindowBackgroundAndAPickedPictureBecomesIt() throws Exception {
        LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_themes, 0);
        idle();

        clickTile(activity, 0, 1);
        assertEquals(R.drawable.bg2, Shadows.shadowOf(windowBackground(activity)).getCreatedFromResId());
        clickTile(activity, 1, 2);
        assertEquals(R.drawable.c, Shadows.shadowOf(windowBackground(activity)).getCreatedFromResId());

        // This tile sets no drawable; it starts an activity for a result, which ShadowActivity
        // records rather than launching.
        clickTile(activity, 2, 0);
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A temporary copy of a bundled drawable gives the result a real image file at a file Uri,
        // as a gallery would return.
        File picture = File.createTempFile("wall", ".png");
        Files.copy(new File("src/main/res/drawable-nodpi/bg3.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // receiveResult delivers RESULT_OK with the picture's Uri to the activity as if the picker
        // had returned it.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        assertEquals(picture.getPath(), PrefsManager.getInstance().getCswall());
        // After a picture is chosen the solid-theme preference is expected to read 8.
        assertEquals(8, PrefsManager.getInstance().getSolidTheme());
        assertTrue(windowBackground(activity) instanceof BitmapDrawable);
        // The background is decoded from the file, not loaded from a resource, so its created-from
        // id is -1.
        assertEquals(-1, Shadows.shadowOf(windowBackground(activity)).getCreatedFromResId());
    }
}
