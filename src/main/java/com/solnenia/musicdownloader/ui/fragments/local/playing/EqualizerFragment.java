/*
 * Binds to MusicXService while started only to learn that the player is ready, then draws the
 * equalizer from EqualizerController and the saved preset index. Preset chips and band sliders
 * both write to EqualizerController first and then to the equalizer preferences. usePreset redraws
 * everything, while a band move only clears the chip selection. The bound service object itself is
 * never kept.
 */
package com.solnenia.musicdownloader.ui.fragments.local.playing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.model.Presets;
import com.solnenia.musicdownloader.equalizer.EqualizerController;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.adapters.PresetAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer that MusicXService opens on its player's audio session: a switch (eqswitch), the
 * presets as chips and a slider per band. Choices go to the player's equalizer at once and are
 * saved in the "Equalizers" preferences, from which the service sets them up again. Moving a band
 * leaves the presets: all band levels are saved and the saved preset becomes one past the last,
 * which stands for the saved levels.
 */
public class EqualizerFragment extends Fragment {

    private PresetAdapter presetAdapter;
    private LinearLayout bands;

    /**
     * Connecting is the only trigger for drawing, so after each bind in onStart the whole
     * equalizer is drawn again.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            showEqualizer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equalizer, container, false);
        SwitchCompat eqSwitch = view.findViewById(R.id.eq_switch);
        // The switch starts from the saved flag, and each change is saved before the equalizer is
        // switched, so the stored flag and the player agree.
        eqSwitch.setChecked(PrefsManager.getInstance().isEqSwitch());
        eqSwitch.setOnCheckedChangeListener((button, checked) -> {
            PrefsManager.getInstance().setEqSwitch(checked);
            EqualizerController.setEnabled(checked);
        });
        RecyclerView presets = view.findViewById(R.id.presets);
        presets.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        presetAdapter = new PresetAdapter(requireContext());
        presetAdapter.setOnItemClickListener((position, v) -> usePreset(position));
        presets.setAdapter(presetAdapter);
        bands = view.findViewById(R.id.bands);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unbind in onStop; BIND_AUTO_CREATE creates the service if it is not
        // running.
        requireContext().bindService(new Intent(getContext(), MusicXService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        requireContext().unbindService(connection);
    }

    /**
     * Shows the presets, the saved one selected, and a slider per band at its level now.
     */
    private void showEqualizer() {
        // A saved index equal to the preset count, as written by setBandLevel, matches no chip, so
        // none is selected; with nothing saved, preset 0 is marked.
        int current = PrefsManager.getInstance().getEqPreferences().getInt("preset", 0);
        List<Presets> presets = new ArrayList<>();
        for (short i = 0; i < EqualizerController.getNumberOfPresets(); i++) {
            presets.add(new Presets(EqualizerController.getPresetName(i), i == current));
        }
        presetAdapter.setItems(presets);
        // Old rows are dropped first, since this runs on every connect and every preset choice and
        // would otherwise stack duplicate sliders.
        bands.removeAllViews();
        short[] range = EqualizerController.getBandLevelRange();
        for (short band = 0; band < EqualizerController.getNumberOfBands(); band++) {
            TextView label = new TextView(getContext());
            // The center frequency is divided by 1000 before formatting, so 60000 is shown as 60.
            label.setText(getString(R.string.band_hz, EqualizerController.getCenterFreq(band) / 1000));
            label.setTextColor(Color.WHITE);
            SeekBar slider = new SeekBar(getContext());
            // Sliders start at 0, so levels are shifted by range[0]: with a range of -1500 to 1500
            // the max is 3000, and a level of 0 sits at progress 1500.
            slider.setMax(range[1] - range[0]);
            slider.setProgress(EqualizerController.getBandLevel(band) - range[0]);
            final short sliderBand = band;
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only touches write back, so progress set from code never turns the chosen
                    // preset into custom levels.
                    if (fromUser) {
                        // Progress 1500 with range[0] of -1500 gives level 0 again.
                        setBandLevel(sliderBand, (short) (progress + range[0]));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(slider);
        }
    }

    private void usePreset(int preset) {
        EqualizerController.usePreset((short) preset);
        // The index is saved before the redraw so that showEqualizer marks the chosen chip from
        // the preferences.
        savePreset(preset);
        showEqualizer();
    }

    private void setBandLevel(short band, short level) {
        EqualizerController.setBandLevel(band, level);
        // Every band is saved, not just the moved one, so the stored levels form a full set for
        // the custom setting.
        for (short i = 0; i < EqualizerController.getNumberOfBands(); i++) {
            EqualizerController.saveBandLevel(i, EqualizerController.getBandLevel(i));
        }
        // One past the last preset index: with 5 presets, 5 is saved, which stands for the saved
        // band levels.
        savePreset(EqualizerController.getNumberOfPresets());
        // Chips are cleared in place and not redrawn, so the sliders keep their positions while
        // being dragged.
        for (Presets presets : presetAdapter.getItems()) {
            presets.setSelected(false);
        }
        presetAdapter.notifyDataSetChanged();
    }

    private void savePreset(int preset) {
        PrefsManager.getInstance().getEqPreferences().edit().putInt("preset", preset).apply();
    }
}
