/*
 * Robolectric tests of the downloads lists. A tap on an audio row starts LocalActivity with action
 * "downloadss" and the file's path. A tap on a video row starts VideoActivity, whose player the
 * second test drives through time labels, the buffering spinner, skip buttons, pause, a seek and
 * finishing at the end. setUp starts the backend, puts a content provider on the "media" authority
 * and grants storage read access. Each file sits where DownloadsListTest.download places it, and
 * the shadow media player and metadata retriever are told its duration beforehand.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.DownloadsListTest.download;
import static com.solnenia.musicdownloader.DownloadsListTest.openList;
import static com.solnenia.musicdownloader.DownloadsListTest.row;
import static com.solnenia.musicdownloader.LibraryTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.ui.activities.LocalActivity;
import com.solnenia.musicdownloader.ui.activities.MainActivity;
import com.solnenia.musicdownloader.ui.activities.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import example.backend.BackendServer;
import standin.media.MediaStoreProvider;

/**
 * A downloaded audio goes to the app's player; a downloaded video plays in VideoActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Set by the video test so the helpers below can read the activity's views.
     */
    private VideoActivity video;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        // The "media" authority is the one MediaStore queries go to, so the lists read this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void idle(long millis) {
        // idleFor advances the main looper's fake clock and runs the posts that fall due; idle(0)
        // runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String shown(int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        video.findViewById(id).performClick();
        idle(0);
    }

    /**
     * The button's drawable is the pause icon while the video plays, so this reads true when
     * playing.
     */
    private boolean showsPause() {
        return shadowOf(((ImageView) video.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId()
                == R.drawable.ic_pause_circle_filled_black_24dp;
    }

    @Test
    public void audioRowGoesToTheAppsPlayer() throws Exception {
        // Adds a three-byte file at the audio download path; the list shows it as "Bell".
        RingtonesTest.addFile(RuntimeEnvironment.getApplication(), download("audios/Bell.mp3"), new byte[3], 3000);
        // The list opened through R.id.mymenuss is the one that holds the audio row.
        MainActivity activity = openList(R.id.mymenuss);
        row(activity, "Bell").performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("downloadss", play.getAction());
        // The file path travels as the "path" extra, which LocalActivity is expected to play.
        assertEquals(download("audios/Bell.mp3").getPath(), play.getStringExtra("path"));
    }

    @Test
    public void videoPlaysWithItsControlsAndClosesAtTheEnd() throws Exception {
        File clip = download("videos/Clip.mp4");
        clip.getParentFile().mkdirs();
        // An empty file is enough, because playback and metadata come from the shadows registered
        // below.
        clip.createNewFile();
        // The shadows match on this data source, so the player and retriever answer only if the
        // app opens the clip by its file Uri.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(clip));
        // A 30000 ms duration, which the row shows as "0:30".
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(30000, 0);
        // Playback stalls for 2000 ms when it reaches 4000 ms, so the clip's position stays at
        // 0:04 from 4 s to 6 s of playing time.
        media.scheduleBufferUnderrunAtOffset(4000, 2000);
        ShadowMediaPlayer.addMediaInfo(source, media);

        MainActivity activity = openList(R.id.mymenusss);
        assertNotNull(find(row(activity, "Clip"), "0:30"));
        row(activity, "Clip").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // it plays at once; the labels follow it once a second
        idle(3500);
        assertTrue(showsPause());
        // After 3.5 s the label reads whole seconds, "0:03"; the remaining label shows the full
        // 0:30.
        assertEquals("0:03", shown(R.id.player_elapsed_time));
        assertEquals("0:30", shown(R.id.player_time_remaining));
        // The bar was last updated at the 3 s tick: 3000 / 30000 × 100 = 10, not the 11 that 3.5 s
        // would give.
        assertEquals(10, ((SeekBar) video.findViewById(R.id.player_progress)).getProgress());

        // buffering at 0:04 shows the spinner until it is over
        idle(1000);
        // At 4.5 s the stall that began at 4 s is still going on, so the spinner is visible.
        assertEquals(View.VISIBLE, video.findViewById(R.id.play_buffer).getVisibility());
        idle(2000);
        // At 6.5 s the stall has ended and the spinner is hidden again; the position is about 4.5
        // s.
        assertEquals(View.GONE, video.findViewById(R.id.play_buffer).getVisibility());

        click(R.id.play_fast_forward);
        // About 4.5 s plus 10 s gives 14.5 s, shown as "0:14" at once, without waiting for a tick.
        assertEquals("0:14", shown(R.id.player_elapsed_time));
        click(R.id.play_fast_backward);
        assertEquals("0:04", shown(R.id.player_elapsed_time));
        click(R.id.play_fast_backward);
        assertEquals("0:01", shown(R.id.player_elapsed_time));

        click(R.id.play_pause);
        assertFalse(showsPause());
        idle(3000);
        // While paused, 3 s of looper time leave the label unchanged.
        assertEquals("0:01", shown(R.id.player_elapsed_time));
        click(R.id.play_pause);
        assertTrue(showsPause());
        assertEquals("0:01", shown(R.id.player_elapsed_time));

        SeekBar seekBar = video.findViewById(R.id.player_progress);
        seekBar.setProgress(90);
        // setProgress alone does not seek; the listener's onStopTrackingTouch does, to 90% of 30
        // s, which is 27 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(1500);
        // 27 s plus 1.5 s of playing is 28.5 s, shown as "0:28", and the activity is still open.
        assertEquals("0:28", shown(R.id.player_elapsed_time));
        assertFalse(video.isFinishing());
        idle(2000);
        // Two seconds more passes the 30 s end, and completion finishes the activity.
        assertTrue(video.isFinishing());
    }
}
