/*
 * Robolectric tests of the ringtone cutter. Each test writes a built audio file into the Music
 * folder through RingtonesTest.addFile and opens RingtonCutterActivity with the intent that
 * LocalActivity starts. It then sets the start and end seek bars in milliseconds and presses save.
 * A saved cut lands in Downloads/AudioCutter, named after the title and the whole seconds, as
 * Song_1-2.mp3 for 1000 to 2000 ms. setUp must register the media provider and grant storage
 * reading before LocalActivity is built, so the song lists can load.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.LibraryTest.find;
import static com.solnenia.musicdownloader.LibraryTest.waitFor;
import static com.solnenia.musicdownloader.RingtonesTest.addFile;
import static com.solnenia.musicdownloader.RingtonesTest.openDrawerItem;
import static com.solnenia.musicdownloader.RingtonesTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.RingtonCutterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import standin.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {

    private final File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    private final File cutter = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "AudioCutter");
    private LocalActivity activity;

    /**
     * An ID3v2 tag of 20 bytes, 3 bytes of padding, then 100 MP3 frames (MPEG 1 layer III,
     * 128 kbit/s, 32 kHz: 576 bytes and 36 ms each); frame i is filled with i after its header.
     */
    private static byte[] mp3() {
        // 33 bytes before the first frame plus 100 frames of 576 bytes make 57633 bytes in all.
        byte[] data = new byte[33 + 100 * 576];
        System.arraycopy(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 20}, 0, data, 0, 10);
        for (int i = 0; i < 100; i++) {
            // Frame offsets step by 576; for example, frame 28 starts at 33 + 16128 = 16161.
            int at = 33 + i * 576;
            // Filling from at + 4 leaves the 4 header bytes alone, and the value i marks which
            // frame a saved byte came from.
            Arrays.fill(data, at + 4, at + 576, (byte) i);
            System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x98, 0}, 0, data, at, 4);
        }
        return data;
    }

    /**
     * A WAV file: 3 s of 16-bit PCM at 8 kHz, a rising saw whose samples hold the bytes FF Ex
     * (as an MP3 frame header starts) here and there.
     */
    private static byte[] wav() {
        // 44 header bytes and 48000 data bytes hold 24000 samples of 2 bytes, which is 3 s at 8000
        // samples per second.
        ByteBuffer data = ByteBuffer.allocate(44 + 48000).order(ByteOrder.LITTLE_ENDIAN);
        // The fields in order are: RIFF size 36 + data size, a 16-byte fmt chunk, format 1 (PCM),
        // 1 channel, 8000 Hz, 16000 bytes per second (8000 × 2), 2-byte blocks, 16 bits, then a
        // data chunk of 48000 bytes.
        data.put("RIFF".getBytes()).putInt(36 + 48000).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(48000);
        for (int i = 0; i < 24000; i++) {
            // i * 17 goes past the short range and wraps; for example, i = 2000 gives 34000 -
            // 65536 = -31536, so the high byte passes through every value.
            data.putShort((short) (i * 17));
        }
        return data.array();
    }

    /**
     * Sets the start and end on the seek bars in milliseconds, then presses save; both bars must
     * be set before the click.
     */
    private static void cut(Activity cutter, int start, int end) {
        ((SeekBar) cutter.findViewById(R.id.start_seek)).setProgress(start);
        ((SeekBar) cutter.findViewById(R.id.end_seek)).setProgress(end);
        cutter.findViewById(R.id.save).performClick();
    }

    @Before
    public void setUp() {
        // Registers MediaStoreProvider under the media authority, so the app's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
    }

    @Test
    public void cutterPicksASongAndSavesTheFramesBetweenStartAndEndToMyRingtones() throws Exception {
        byte[] song = mp3();
        addFile(activity, new File(music, "Song.mp3"), song, 180000);
        openDrawerItem(activity, R.id.nav_cutter);
        // The drawer item starts RingtonCutterActivity; building it from the recorded intent
        // passes on the same extras.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity cutterScreen = Robolectric.buildActivity(RingtonCutterActivity.class, intent).setup().get();
        row(cutterScreen, "Song").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> find(cutterScreen.getWindow().getDecorView(), "Song.mp3") != null);

        // frames 28 (from 1008 ms) to 55 (from 1980 ms)
        cut(cutterScreen, 1000, 2000);
        byte[] saved = Files.readAllBytes(new File(cutter, "Song_1-2.mp3").toPath());
        // Frames 28 to 55 inclusive cover bytes 33 + 28 × 576 = 16161 up to 33 + 56 × 576 = 32289:
        // 16128 bytes, with no ID3 tag.
        assertArrayEquals(Arrays.copyOfRange(song, 33 + 28 * 576, 33 + 56 * 576), saved);

        openDrawerItem(activity, R.id.nav_ringtones);
        // Finding a Song_1-2 row in the ringtones list checks that the saved cut is listed there.
        row(activity, "Song_1-2");
    }

    @Test
    public void pickerInGridModeOpensTheCutterOnTheTappedSong() throws Exception {
        addFile(activity, new File(music, "Song.mp3"), mp3(), 180000);
        // commit writes the grid flag at once, before the cutter screen is opened.
        StreamTubeApp.getDefaultPrefs().edit().putBoolean("gridlist_songview", true).commit();
        openDrawerItem(activity, R.id.nav_cutter);
        Activity cutterScreen = Robolectric.buildActivity(RingtonCutterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor(() -> find(cutterScreen.getWindow().getDecorView(), "Song") != null);
        View tile = find(cutterScreen.getWindow().getDecorView(), "Song");
        // The title text sits inside the grid tile; climbing parents up to the album_info view
        // reaches the view that takes the click.
        while (tile.getId() != R.id.album_info) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> find(cutterScreen.getWindow().getDecorView(), "Song.mp3") != null);
    }

    @Test
    public void songMenuCutRefusesAnEmptyPartAndAFileWithoutFrames() throws Exception {
        addFile(activity, new File(music, "Tone.wav"), wav(), 3000);
        waitFor(() -> find(activity.getWindow().getDecorView(), "All music") != null);
        View tile = find(activity.getWindow().getDecorView(), "All music");
        // Climbs from the "All music" text to the nearest ancestor with a click listener, which
        // opens the song list.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        row(activity, "Tone").findViewById(R.id.menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the cut item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_cut));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The duration given to addFile, 3000 ms, reaches the cutter in the dur extra.
        assertEquals(3000, intent.getLongExtra("dur", 0));
        Activity cutterScreen = Robolectric.buildActivity(RingtonCutterActivity.class, intent).setup().get();

        // A start equal to the end leaves nothing to cut: the cut_empty toast follows and no
        // Tone_2-2.wav is written.
        cut(cutterScreen, 2000, 2000);
        assertEquals(activity.getString(R.string.cut_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(cutter, "Tone_2-2.wav").exists());

        // A non-empty range of the WAV still fails, since the file holds no MP3 frames even though
        // FF Ex byte pairs occur in its samples.
        cut(cutterScreen, 1000, 2000);
        assertEquals(activity.getString(R.string.cut_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(cutter, "Tone_1-2.wav").exists());
    }
}
