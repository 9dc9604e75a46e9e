/*
 * Robolectric tests of app startup and of the frame shared by the app's activities. They check
 * that the application's onCreate makes the download folders and first-run theme preferences, and
 * that LocalActivity takes its font and window background from preferences. They also check that a
 * back press goes to a selected fragment before the activity, and that a "themechange" broadcast
 * swaps the background. Each test drives the real application or activity and idles the main
 * looper wherever work is posted, so the assertions see finished state.
 */
package com.solnenia.musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseFragment;



import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    @Test
    public void appStartMakesFoldersAndFirstRunPrefs() {
        StreamTubeApp app = (StreamTubeApp) RuntimeEnvironment.getApplication();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertFalse(new File(downloads, "AudioCutter").exists());
        Shadows.shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.onCreate();
        assertTrue(new File(downloads, "AudioCutter").isDirectory());
        assertTrue(new File(downloads, "AllDownloads/audios").isDirectory());
        assertTrue(new File(downloads, "AllDownloads/videos").isDirectory());
        // The album-art folder's .nomedia marker is checked under the storage root, not under
        // Downloads.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".AlbumArtwork/.nomedia").exists());
        // The first run is expected to store solid theme 2 and to report the light theme.
        assertEquals(2, PrefsManager.getInstance().getSolidTheme());
        assertTrue(PrefsManager.isLightTheme());
    }

    /**
     * Minimal fragment that always reports itself selected, which is what the back-press
     * assertions rely on; its other hooks do nothing, and the layout only gives it a view to show.
     */
    public static class SelectedFragment extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.custom_dialog;
        }

        @Override
        protected void initViews(View view) {
        }

        @Override
        protected void initData() {
        }

        @Override
        public void refreshData() {
        }

        @Override
        public boolean isSelected() {
            return true;
        }
    }

    @Test
    public void frameTakesFontAndBackgroundFromPrefsAndOffersBackToFragments() {
        // Font choice "1" and solid theme 4 are written before the activity is built so that its
        // setup sees them; with theme 4 the window is expected to have a plain ColorDrawable
        // background.
        StreamTubeApp.getDefaultPrefs().edit().putString("change_fonts", "1").commit();
        PrefsManager.getInstance().setSolidTheme(4);
        LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().getBackground() instanceof ColorDrawable);

        activity.showFragment(activity.getFragmentContainerId(), new SelectedFragment(), "selected");
        // Runs the fragment transaction that showFragment posted, so the fragment's views exist
        // before the title is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.title);
        // Forces a global-layout pass so that any layout listener that sets the font has run
        // before the typeface is compared with the default.
        title.getViewTreeObserver().dispatchOnGlobalLayout();
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());

        // With the selected fragment on top, back must neither finish the activity nor leave it
        // without a current fragment.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNotNull(activity.getCurrentFragment());
    }

    @Test
    public void themeChangeBroadcastSwapsWindowBackground() {
        // After a default setup the background is a BitmapDrawable; the broadcast with pos 4 must
        // both store theme 4 and replace it with a ColorDrawable once the looper has delivered it.
        ActivityController<LocalActivity> controller = Robolectric.buildActivity(LocalActivity.class).setup();
        LocalActivity activity = controller.get();
        Drawable first = activity.getWindow().getDecorView().getBackground();
        assertTrue(first instanceof BitmapDrawable);
        activity.sendBroadcast(new Intent("themechange").putExtra("pos", 4));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, PrefsManager.getInstance().getSolidTheme());
        assertTrue(activity.getWindow().getDecorView().getBackground() instanceof ColorDrawable);
    }
}
