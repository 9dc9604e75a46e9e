/*
 * A horizontal bar of video controls (an elapsed time text, a seek bar and a remaining time text)
 * that implements PlayerControls for VideoPlaybackController. Its children come from
 * player_controller, which is inflated in onFinishInflate; until then the view fields are null, so
 * the PlayerControls methods work only after inflation. The seek bar is tinted with the theme
 * accent color and reports a seek only when the user lets go of the thumb.
 */
package com.solnenia.musicdownloader.misc.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.afollestad.appthemeengine.Config;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.interfaces.PlayerControls;
import com.solnenia.musicdownloader.misc.utils.AppUtils;

public class AndroidVideoController extends LinearLayout implements PlayerControls {

    private TextView elapsedTimeView;
    private SeekBar progressBar;
    private TextView remainingTimeView;

    public AndroidVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AndroidVideoController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls super because this class's own setOrientation always throws.
        super.setOrientation(HORIZONTAL);
    }

    @Override
    public void setVolume(int percent) {
        // Shows the given value as the seek bar's secondary progress, which
        // VideoPlaybackController uses for the buffer level.
        progressBar.setSecondaryProgress(percent);
    }

    @Override
    public void setTitle(String title) {
        elapsedTimeView.setText(title);
    }

    @Override
    public void setDuration(int percent) {
        progressBar.setProgress(percent);
    }

    @Override
    public void setArtist(String artist) {
        remainingTimeView.setText(artist);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.player_controller, this, true);
        elapsedTimeView = findViewById(R.id.player_elapsed_time);
        progressBar = findViewById(R.id.player_progress);
        remainingTimeView = findViewById(R.id.player_time_remaining);

        Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.player_controller_bg);
        setBackground(background);

        // The accent color comes from the app theme engine for the current theme key; only the
        // seekbar_thumb layer of the thumb is tinted, and the other layers keep their drawn
        // colors.
        int accentColor = Config.accentColor(getContext(), AppUtils.getThemeKey(getContext()));
        LayerDrawable thumbDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(), R.drawable.video_thumb);
        if(thumbDrawable != null) {
            Drawable innerDrawable = thumbDrawable.findDrawableByLayerId(R.id.seekbar_thumb);
            innerDrawable.setTint(accentColor);
        }

        progressBar.setThumb(thumbDrawable);
        progressBar.setProgressTintList(ColorStateList.valueOf(accentColor));
        progressBar.setSecondaryProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.grey_300)));

    }

    @Override
    public final void setOrientation(int orientation) {
        throw new IllegalAccessError("This layout only supports horizontal orientation");
    }

    @Override
    public void setSeekAction(PlayerControls.SeekListener listener) {
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Fires only when the finger lifts, so one drag issues one seek; for example, a
                // thumb left at 25 of 100 calls onSeek(25, 100).
                int progress = seekBar.getProgress();
                int max = seekBar.getMax();
                listener.onSeek(progress, max);
            }
        });
    }
}
