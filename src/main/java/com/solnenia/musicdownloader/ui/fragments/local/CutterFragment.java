/*
 * Reads a song's path and length from its arguments and lets two seek bars, in milliseconds, mark
 * a start and an end. Preview plays that span with a MediaPlayer that a main-thread Handler stops;
 * save cuts it. The cut reads the whole file, skips an ID3v2 tag, then walks MPEG audio frame
 * headers, adding up each frame's play time, and copies the frames that start between the two
 * marks. frameLength, sampleRate and frameMillis each decode one four-byte header.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The audio cutter: a start and an end on the song, a preview of the part between them, and save,
 * which writes that part as a new file into the cutter folder (Downloads/AudioCutter), where my
 * ringtones lists it.
 */
public class CutterFragment extends Fragment {

    /** Bit rates in kbit/s by index: MPEG 1 layers I, II, III, then MPEG 2/2.5 layer I, layers II and III. */
    private static final int[][] BITRATES = {
            {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    /**
     * Rates for MPEG 1; sampleRate shifts them down for the other versions, so index 0 gives 22050
     * in MPEG 2 and 11025 in MPEG 2.5.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private String path;
    private long duration;
    private SeekBar startBar;
    private SeekBar endBar;
    private TextView startText;
    private TextView endText;
    /**
     * Null whenever no preview is playing.
     */
    private MediaPlayer player;
    /**
     * Runs the timer that ends a preview; it is on the main looper, so the stop happens on the
     * same thread that created the player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The duration is in milliseconds: it becomes both bars' maximum, and save divides bar
     * positions by 1000 to get seconds.
     */
    public static Fragment newInstance(String path, long duration) {
        CutterFragment fragment = new CutterFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putLong("dur", duration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cutter, container, false);
        path = requireArguments().getString("path");
        duration = requireArguments().getLong("dur");
        ((TextView) view.findViewById(R.id.cutter_title)).setText(new File(path).getName());
        startText = view.findViewById(R.id.start_time);
        endText = view.findViewById(R.id.end_time);
        startBar = view.findViewById(R.id.start_seek);
        endBar = view.findViewById(R.id.end_seek);
        startBar.setMax((int) duration);
        endBar.setMax((int) duration);
        // The end bar starts at the full length, so the initial selection is the whole song.
        endBar.setProgress((int) duration);
        // Both bars only refresh the labels, and nothing stops the start from passing the end.
        // preview clamps that case, and save rejects it.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(listener);
        endBar.setOnSeekBarChangeListener(listener);
        view.findViewById(R.id.preview).setOnClickListener(v -> preview());
        view.findViewById(R.id.save).setOnClickListener(v -> save());
        showTimes();
        return view;
    }

    private void showTimes() {
        startText.setText(getString(R.string.cut_start, AppUtils.formatDuration(startBar.getProgress())));
        endText.setText(getString(R.string.cut_end, AppUtils.formatDuration(endBar.getProgress())));
    }

    /**
     * Plays the song from the start to the end.
     */
    private void preview() {
        // Stopping first drops an earlier player and its pending stop, so only one preview ever
        // plays.
        stopPreview();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            // prepare is synchronous, so the seek and start below run on a player that is ready.
            player.prepare();
        } catch (IOException e) {
            Toast.makeText(getContext(), R.string.cut_failed, Toast.LENGTH_SHORT).show();
            stopPreview();
            return;
        }
        player.seekTo(startBar.getProgress());
        player.start();
        // Stops after end minus start: 30000 and 45000 give 15 s. An end before the start gives 0,
        // and the preview stops at once.
        handler.postDelayed(this::stopPreview, Math.max(0, endBar.getProgress() - startBar.getProgress()));
    }

    private void stopPreview() {
        // A null token removes every pending stop, so an old timer can't end a newer preview.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen ends any preview.
        stopPreview();
        super.onStop();
    }

    /**
     * Writes the part between start and end as "name_start-end" (in seconds) beside the other cut
     * files, and has the media scanner add it.
     */
    private void save() {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        // An empty or reversed span, such as both bars at 0, writes nothing.
        if (end <= start) {
            Toast.makeText(getContext(), R.string.cut_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot whole, with no extension. For example,
        // "song.mp3" cut at 30500 to 95000 ms is saved as "song_30-95.mp3", because the seconds
        // are truncated.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File target = new File(AppUtils.createDirectory("AudioCutter"), base + "_" + start / 1000 + "-" + end / 1000 + extension);
        try {
            // Failed reads or writes, and a span with no frame, all end up in this catch.
            cut(new File(path), start, end, target);
        } catch (IOException e) {
            Toast.makeText(getContext(), R.string.cut_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Tells the media scanner about the file, so the media store lists it.
        MediaScannerConnection.scanFile(getContext(), new String[]{target.getPath()}, null, null);
        Toast.makeText(getContext(), getString(R.string.cut_saved, target.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * An MP3 is cut at its frames: those (after the ID3v2 tag, which is left out) that start
     * between startMs and endMs; the first frame is one followed by another. A file or a part
     * with no MPEG audio frame can't be cut: nothing is written.
     */
    private static void cut(File source, long startMs, long endMs, File target) throws IOException {
        // The whole file is held in memory, sized from its length in bytes.
        byte[] data = new byte[(int) source.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(source))) {
            in.readFully(data);
        }
        int position = 0;
        // Size bytes 00 00 02 01 give (2 << 7) | 1 = 257, so audio is searched from byte 10 + 257
        // = 267, or 277 when the footer flag is set.
        if (data.length >= 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            // the tag's size is kept in 7 bits a byte; a footer adds 10 bytes
            position = 10 + ((data[6] & 0x7F) << 21 | (data[7] & 0x7F) << 14 | (data[8] & 0x7F) << 7 | data[9] & 0x7F)
                    + ((data[5] & 0x10) != 0 ? 10 : 0);
        }
        // Skips byte by byte until a frame header is found whose frame is directly followed by
        // another header, so a stray 0xFF in the data is not taken for a frame. If none is found,
        // position reaches the end and nothing is written.
        while (position < data.length && (frameLength(data, position) == 0
                || frameLength(data, position + frameLength(data, position)) == 0)) {
            position++;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Time is summed as a double, so fractional frame lengths such as 26.12 ms don't drift.
        double time = 0;
        // A frame is copied when its start time lies in [startMs, endMs). Frames before startMs
        // are still counted toward the time, but they are not written.
        while (position < data.length && time < endMs) {
            int length = frameLength(data, position);
            if (length == 0) {
                // no frame here: look for the next one from the following byte
                position++;
                continue;
            }
            if (time >= startMs) {
                // A frame cut short by the end of the file is copied only up to that end.
                out.write(data, position, Math.min(length, data.length - position));
            }
            time += frameMillis(data, position);
            position += length;
        }
        if (out.size() == 0) {
            throw new IOException("No MPEG audio frame between " + startMs + " and " + endMs + " ms");
        }
        // The target is created only after at least one frame was found, so a failed cut leaves no
        // file.
        try (OutputStream file = new FileOutputStream(target)) {
            out.writeTo(file);
        }
    }

    /**
     * The length in bytes of the MPEG audio frame whose header is at position, 0 if none is there.
     */
    private static int frameLength(byte[] data, int position) {
        // Needs all four header bytes in the array and the 11 sync bits set: the first byte is
        // 0xFF and the top three bits of the second byte are set.
        if (position + 4 > data.length || (data[position] & 0xFF) != 0xFF || (data[position + 1] & 0xE0) != 0xE0) {
            return 0;
        }
        // Version bits: 3 is MPEG 1, 2 is MPEG 2, 0 is MPEG 2.5, and 1 is reserved. Layer bits: 3
        // is layer I, 2 is layer II, 1 is layer III, and 0 is reserved.
        int version = data[position + 1] >> 3 & 3;
        int layer = data[position + 1] >> 1 & 3;
        int bitrateIndex = data[position + 2] >> 4 & 15;
        int rateIndex = data[position + 2] >> 2 & 3;
        int padding = data[position + 2] >> 1 & 1;
        // Reserved values, free-format index 0 and the invalid index 15 give no frame. This also
        // keeps bitrateIndex within the 15 columns of BITRATES.
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
            return 0;
        }
        int bitrate = 1000 * BITRATES[version == 3 ? 3 - layer : layer == 3 ? 3 : 4][bitrateIndex];
        int rate = sampleRate(data, position);
        if (layer == 3) {
            return (12 * bitrate / rate + padding) * 4;
        }
        // MPEG 2/2.5 layer III frames hold half the samples, so the factor is 72 instead of 144.
        return (layer == 1 && version != 3 ? 72 : 144) * bitrate / rate + padding;
    }

    private static int sampleRate(byte[] data, int position) {
        int version = data[position + 1] >> 3 & 3;
        return SAMPLE_RATES[data[position + 2] >> 2 & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
    }

    /**
     * How long the frame at position plays: layer I frames hold 384 samples, layer II 1152,
     * layer III 1152 in MPEG 1 and 576 in MPEG 2/2.5.
     */
    private static double frameMillis(byte[] data, int position) {
        int version = data[position + 1] >> 3 & 3;
        int layer = data[position + 1] >> 1 & 3;
        int samples = layer == 3 ? 384 : layer == 1 && version != 3 ? 576 : 1152;
        // MPEG 1 layer III at 44100 Hz gives 1152 * 1000 / 44100 ≈ 26.12 ms per frame.
        return samples * 1000.0 / sampleRate(data, position);
    }
}
