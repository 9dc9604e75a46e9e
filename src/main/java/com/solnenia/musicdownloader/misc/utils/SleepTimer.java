/*
 * Shows a dialog where the user picks a number of minutes on a circular seek bar. The chosen
 * minutes go to scheduleTimer, which schedules a one-shot task that requests audio focus once the
 * delay has passed. At the same time, a CountDownTimer lowers the media player's volume in steps
 * as the end approaches. The static fields hold the dialog views, the scheduled future and both
 * countdowns, and these methods share them. scheduleTimer must run before showTimerInfo, the
 * countdown ticks or an active cancel, because each of these reads scheduledTask. timerActive is
 * set on scheduling and cleared by cancelTimer, cancelScheduled or the task itself.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.widgets.CircularSeekBar;
import com.solnenia.musicdownloader.services.MediaPlayerSingleton;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * This is where the master switch of the timer lies!
 */

public class SleepTimer {

    /**
     * Set by scheduleTimer and cleared by every cancel path. It keeps the cancel methods from
     * touching scheduledTask and countdown before a timer has been scheduled.
     */
    public static boolean timerActive;

    /**
     * Set again by each showSleepTimerDialog call, and read by the listeners that call wires up.
     */
    static TextView progressText;
    static CircularSeekBar seekBar;
    private static WaveLoadingView waveView;
    private static Switch toggleSwitch;
    private static CountDownTimer countdown;
    private static CountDownTimer infoCountdown;
    /**
     * Future of the most recent scheduled task. The volume ticks and showTimerInfo read its
     * remaining delay.
     */
    private static ScheduledFuture scheduledTask;
    private static String themeName;
    private static int accentColor;

    /**
     * Only when a timer is active, this cancels the task with interruption and stops the volume
     * countdown. It then calls onFinish by hand because CountDownTimer.cancel does not invoke it,
     * so the volume goes back to full.
     */
    private static void cancelTimer() {
        if (timerActive) {
            scheduledTask.cancel(true);
            countdown.cancel();
            countdown.onFinish();
        }
        timerActive = false;
        setTimerActive(timerActive);
    }

    public static void startCountdown(int millis) {
        // scheduleTimer passes milliseconds: 15 minutes (900000 ms) gives 15.
        short minutes = (short) ((millis / 1000) / 60);

        // Timers over ten minutes tick once a minute, and shorter ones tick once a second. For
        // example, 15 minutes ticks every 60000 ms and 5 minutes ticks every 1000 ms.
        boolean longTimer = minutes > 10;

        int tickInterval = longTimer ? 60000 : 1000;
        countdown = new CountDownTimer(millis, tickInterval) {
            public void onTick(long millisUntilFinished) {
                // first case
                long time = scheduledTask.getDelay(TimeUnit.MILLISECONDS) / 1000 / 60;
                long sec = scheduledTask.getDelay(TimeUnit.MILLISECONDS) / 1000;
                if (longTimer) {
                    // Each whole minute below ten lowers the volume by 0.1. For example, 3.5
                    // minutes left gives time 3 and volume 0.4. With ten or more minutes left, no
                    // branch matches and the volume is left alone.
                    if (time < 1) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.1f, 0.1f);
                    } else if (time < 2) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.2f, 0.2f);
                    } else if (time < 3) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.3f, 0.3f);
                    } else if (time < 4) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.4f, 0.4f);
                    } else if (time < 5) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.5f, 0.5f);
                    } else if (time < 6) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.6f, 0.6f);
                    } else if (time < 7) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.7f, 0.7f);
                    } else if (time < 8) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.8f, 0.8f);
                    } else if (time < 9) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.9f, 0.9f);
                    } else if (time < 10) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(1, 1);
                    }
                } else {
                    // second case
                    if (sec < 6) {
                        // Each 6-second band lowers the volume by 0.1. For example, 20 seconds
                        // left falls under sec < 24 and gives 0.4. With 60 seconds or more left,
                        // nothing changes.
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.1f, 0.1f);
                    } else if (sec < 12) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.2f, 0.2f);
                    } else if (sec < 18) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.3f, 0.3f);
                    } else if (sec < 24) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.4f, 0.4f);
                    } else if (sec < 30) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.5f, 0.5f);
                    } else if (sec < 36) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.6f, 0.6f);
                    } else if (sec < 42) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.7f, 0.7f);
                    } else if (sec < 48) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.8f, 0.8f);
                    } else if (sec < 54) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(0.9f, 0.9f);
                    } else if (sec < 60) {
                        MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(1, 1);
                    }
                }
            }

            // Puts the volume back to full. This runs at the natural end and also when cancelTimer
            // calls it.
            public void onFinish() {
                MediaPlayerSingleton.getInstance().getMediaPlayer().setVolume(1, 1);
            }
        }.start();
    }

    /**
     * Inflates the timer layout, stores its views in the static fields, applies theme colors and
     * wires the listeners. The positive button hands the seek bar's progress to scheduleTimer as a
     * number of minutes.
     */
    public static void showSleepTimerDialog(final AppCompatActivity activity) {
        final View v = LayoutInflater.from(activity).inflate(R.layout.sleeptimer, null);

        seekBar = v.findViewById(R.id.timer_circle);
        progressText = v.findViewById(R.id.timer_progress);
        waveView = v.findViewById(R.id.circularFillableLoaders);
        toggleSwitch = v.findViewById(R.id.switch1);

        final String schedule = activity.getString(R.string.start);
        final String cancel = activity.getString(R.string.cancel);

        // Initial theme setup
        themeName = AppUtils.getThemeName(activity);
        accentColor = Config.accentColor(activity, themeName);
        int primary = Config.primaryColor(activity, themeName);
        // Dark and black themes get white text and keep the seek bar's own circle color. Light
        // themes get primary text color and a primary-colored circle.
        if (PrefsManager.isDarkTheme() || PrefsManager.isBlackTheme()) {
            seekBar.setPointerHaloColor(accentColor);
            seekBar.setCircleProgressColor(accentColor);
            seekBar.setPointerHaloColor(accentColor);
            progressText.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else {
            seekBar.setPointerHaloColor(accentColor);
            seekBar.setCircleProgressColor(accentColor);
            progressText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryText));
            seekBar.setCircleColor(primary);
        }

        // The switch starts unchecked. Checking it resets the progress to 0 and stops the wave
        // animation, and unchecking it does nothing.
        toggleSwitch.setChecked(false);
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seekBar.setProgress(0);
                    waveView.cancelAnimation();
                }
            }
        });
        waveView.startAnimation();
        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // Progress is shown as minutes with a unit word. For example, progress 5 gives "5
                // " plus the minute string. The same value sets the wave fill level.
                String remaining = progress < 10 ? progress + " " + activity.getString(R.string.minute) : progress + " " + activity.getString(R.string.minutes);
                progressText.setText(remaining);
                waveView.setProgressValue(progress);
            }
            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                waveView.startAnimation();
            }
            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
            }
        });

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.sleep_timer);
        builder.positiveText(schedule);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Progress is read when the button is pressed, so the last position of the seek
                // bar decides the delay.
                int time = seekBar.getProgress();
                scheduleTimer(v, time, activity);
            }
        });
        builder.negativeText(cancel);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The negative button leaves any running timer untouched.
                builder.cancelable(true);
            }
        });

        // Only the black theme overrides the dialog background.
        if (PrefsManager.isBlackTheme()) {
            builder.backgroundColor(Color.BLACK);
        }

        builder.customView(v, false);
        builder.show();

    }

    public static void setTimerActive(boolean timerActive) {

    }

    /**
     * Each call creates a new single-thread scheduler that runs FocusRequestTask once the delay
     * has passed, and shuts it down so its thread ends after that. For example, 5 minutes becomes
     * 300000 ms.
     */
    private static void scheduleTimer(final View v, int minutes, final Context context) {
        final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        // The whole minutes are converted to milliseconds for both the scheduler and the volume
        // countdown.
        int timeInMilliseconds = minutes * 60 * 1000;

        final String impossible = context.getString(R.string.impossible);
        final String min = context.getString(R.string.minute);
        final String mins = context.getString(R.string.minutes);
        final String stop = context.getString(R.string.stop);

        // Zero minutes shows a toast and returns before anything is scheduled, so timerActive and
        // scheduledTask keep their earlier values.
        if (timeInMilliseconds == 0) {
            Toast.makeText(context, impossible, Toast.LENGTH_LONG).show();
            return;
        }

        // The plural unit is used from ten minutes upward.
        String unit = minutes >= 10 ? mins : min;
        // scheduledTask must be assigned before startCountdown, because the countdown's first
        // onTick reads its delay.
        scheduledTask = scheduler.schedule(new FocusRequestTask(context),
                timeInMilliseconds, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
        Toast.makeText(context, stop + " " + minutes + " " + unit, Toast.LENGTH_LONG).show();
        timerActive = true;
        setTimerActive(timerActive);
        startCountdown(timeInMilliseconds);

    }

    public static void showTimerInfo(AppCompatActivity activity) {
        final String cont = activity.getString(R.string.Continue);
        final String cancel = activity.getString(R.string.cancel_timer);

        // A negative delay means the task's time has already passed. In that case the timer is
        // stopped and no dialog is shown. This reads scheduledTask, so a timer must have been
        // scheduled before this call.
        if (scheduledTask.getDelay(TimeUnit.MILLISECONDS) < 0) {
            stopTimer();
            return;
        }

        View v = LayoutInflater.from(activity).inflate(R.layout.timer_info, null);

        final TextView timeLeft = v.findViewById(R.id.time_left);
        // The text color here comes from the "dark_theme" preference read directly, not from
        // PrefsManager.
        boolean isDark = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("dark_theme", false);
        timeLeft.setTextColor(isDark ? Color.WHITE : Color.BLACK);
        final String stop = activity.getString(R.string.stop_timer);

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(activity.getString(R.string.action_sleeptimer));
        builder.positiveText(cont);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Continue stops only the display countdown, and the sleep timer keeps running.
                infoCountdown.cancel();
                builder.cancelable(true);
            }
        });
        builder.negativeText(cancel);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The display countdown is stopped first. stopTimer then cancels the task and
                // restores the volume.
                infoCountdown.cancel();
                stopTimer();
                Toast.makeText(activity, stop, Toast.LENGTH_LONG).show();

            }
        });
        builder.customView(v, false);

        // This display countdown starts from the task's remaining delay and updates every second,
        // until either button closes the dialog.
        infoCountdown = new CountDownTimer(scheduledTask.getDelay(TimeUnit.MILLISECONDS), 1000) {

            @SuppressLint("StringFormatInvalid")
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;

                // The format receives minutes and then seconds. For example, 125 seconds gives 2
                // and 5.
                timeLeft.setText(String.format(activity.getString(R.string.timer_info),
                        seconds / 60, (seconds % 60)));
            }

            // When the display countdown reaches zero, the builder is only marked cancelable.
            public void onFinish() {
                builder.cancelable(true);
            }

        }.start();
        builder.show();
    }

    /**
     * Package-visible entry point to the full cancel, which also resets the volume.
     */
    static void stopTimer() {
        cancelTimer();
    }

    /**
     * Cancels the scheduled task and clears the flag only. Unlike cancelTimer, it leaves the
     * volume countdown running, and that countdown's onFinish restores the volume when it ends.
     */
    public static void cancelScheduled() {
        if (timerActive) {
            scheduledTask.cancel(true);
        }
        timerActive = false;
    }

    /**
     * Runs on the scheduler's thread once the delay has passed. It keeps the context given when
     * the task was scheduled.
     */
    private static class FocusRequestTask implements Runnable {
        Context context;

        public FocusRequestTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Requests permanent focus on the music stream with no focus listener, then marks the
            // timer inactive through cancelScheduled.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);

            cancelScheduled();
        }
    }
}
