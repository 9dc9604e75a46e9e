/*
 * Checks that choices made on SettingsActivity reach other screens. settings idles the main looper
 * and fetches the PreferenceFragment, and clickRow taps a preference's list row as a user would.
 * Each test then picks an item in the dialog that opens and checks both the stored default
 * preference and the look or content of the next screen.
 */
package com.solnenia.musicdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.afollestad.appthemeengine.Config;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static PreferenceFragment settings(SettingsActivity activity) {
        // Idling first lets the settings fragment be added before it is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Clicks the settings row of the preference under key, as a user taps it. */
    private static void clickRow(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference object, so a key whose preference
            // has no row ends in the AssertionError naming the key.
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(key);
    }

    @Test
    public void fontPickedOnSettingsScreenIsTheFontOfTheNextScreen() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.settings_title);
        // Before any choice the title uses the default typeface.
        assertEquals(Typeface.DEFAULT, title.getTypeface());

        clickRow(settings(activity), "change_fonts");
        // Item 1 of the font list is stored as the string "1" under change_fonts.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", StreamTubeApp.getDefaultPrefs().getString("change_fonts", null));

        // Only a newly built activity applies the stored font, so the check is on that screen's
        // title.
        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNotEquals(Typeface.DEFAULT, ((TextView) next.findViewById(R.id.settings_title)).getTypeface());
    }

    @Test
    public void audioFilterChosenInSettingsHidesTheShorterSongsFromAllMusic() throws Exception {
        LibraryTest.fillMediaStore(app);
        // Short.mp3 is added with a 20000 ms duration next to the LibraryTest songs.
        RingtonesTest.addFile(app, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Short.mp3"), new byte[10], 20000);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickRow(settings(activity), "audio_filter");
        // Item 2 of the filter list stores "30"; once it is set, All music lists Alpha but not
        // Short.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30", StreamTubeApp.getDefaultPrefs().getString("audio_filter", null));

        LocalActivity home = Robolectric.buildActivity(LocalActivity.class).setup().get();
        WidgetTest.tap(home.getWindow().getDecorView(), "All music");
        // Waiting for Alpha shows the list has loaded, so Short's absence means it was filtered
        // out rather than still loading.
        LibraryTest.waitFor(() -> LibraryTest.find(home.getWindow().getDecorView(), "Alpha") != null);
        assertNull(LibraryTest.find(home.getWindow().getDecorView(), "Short"));
    }

    @Test
    public void accentColourPickedIsStoredAndShownAfterRecreate() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        clickRow(settings(activity), "accent_color");
        // The colour chooser is a support DialogFragment found by its tag; clicking item 5 of its
        // list picks a colour.
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("[MD_COLOR_CHOOSER]");
        ((AlertDialog) chooser.getDialog()).getListView().performItemClick(null, 5, 5);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Picking a colour recreates the activity, so the controller now holds a new instance.
        SettingsActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        // The stored accent colour, read through Config with the activity's ATE key, must be the
        // picked 0xFF2196F3.
        assertEquals(0xFF2196F3, Config.accentColor(recreated, recreated.getATEKey()));
        ListView list = settings(recreated).getView().findViewById(android.R.id.list);
        // Child 3 of the preference list is the accent row; its circle must show the same colour.
        View accentRow = list.getChildAt(3);
        assertEquals(recreated.getString(R.string.accent_color), ((TextView) accentRow.findViewById(android.R.id.title)).getText());
        GradientDrawable circle = (GradientDrawable) accentRow.findViewById(R.id.circle).getBackground();
        assertEquals(0xFF2196F3, circle.getColor().getDefaultColor());
    }
}
