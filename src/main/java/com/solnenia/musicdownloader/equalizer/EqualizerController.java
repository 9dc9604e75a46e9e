/*
 * Holds one process-wide audio Equalizer in static fields and wraps its calls with guards. open
 * attaches a new equalizer to an audio session and drops any previous one. It then restores either
 * the saved preset or the saved per-band levels from PrefsManager's equalizer preferences. Most
 * getters and setters act only when the eq check flag is true and an equalizer exists, otherwise
 * returning 0, null or an empty string. setEnabled and release check only that an equalizer
 * exists, and saveBandLevel stores a level under the key open reads back without applying it.
 */
package com.solnenia.musicdownloader.equalizer;

import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;

import com.solnenia.musicdownloader.misc.utils.PrefsManager;

public class EqualizerController {

    private static Equalizer equalizer;
    private static short currentPreset;

    public static short getBandLevel (short band) {
        return PrefsManager.getInstance().isEqCheck() && equalizer != null ? equalizer.getBandLevel(band) : 0 ;

    }

    public static void release (){
        if (equalizer != null){
            // The field is nulled after release so later calls see no equalizer and a second
            // release does nothing.
            equalizer.release();
            equalizer = null;
        }
    }

    public static void open (int audioSessionId){
        // Releases any earlier instance first so only one native equalizer is held.
        release();
        try {
            // Priority 0 on the given session; if construction throws, equalizer stays null from
            // the release above.
            equalizer = new Equalizer(0,audioSessionId);
            currentPreset = (short)PrefsManager.getInstance().getEqPreferences().getInt("preset", 0);
            // Example: a stored preset of 0 with 5 presets applies preset 0, while a stored value
            // of 5 or more restores each band from "level" plus its index, defaulting to 0. So
            // with the default 0, band levels are restored only on a device with no presets.
            if (currentPreset < equalizer.getNumberOfPresets()){
                usePreset(currentPreset);
            } else {
                for (short i = 0; i < equalizer.getNumberOfBands(); i++){
                    setBandLevel(i, (short) PrefsManager.getInstance().getEqPreferences().getInt("level" + i, 0));
                }
            }
        } catch (Exception e){
            // Any failure, including one after construction, is only printed; equalizer may then
            // exist without restored settings.
            e.printStackTrace();
        }
    }

    public static void saveBandLevel (int band, int level){
        // Requires a live equalizer even though only preferences are written; commit writes
        // synchronously.
        if (equalizer == null) return;
        if (PrefsManager.getInstance().isEqCheck()) {
            SharedPreferences.Editor editor = PrefsManager.getInstance().getEqPreferences().edit();
            editor.putInt("level" + band, level);
            editor.commit();
        }
    }

    public static void setBandLevel(short band, short level){
        if (PrefsManager.getInstance().isEqCheck()) {
            if (equalizer != null) {
                equalizer.setBandLevel(band, level);
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        if (equalizer != null) {
            equalizer.setEnabled(enabled);
        }
    }

    public static int getCenterFreq (short band){
        return PrefsManager.getInstance().isEqCheck() && equalizer != null ? equalizer.getCenterFreq(band): 0 ;
    }

    public static short[] getBandLevelRange() {
        return PrefsManager.getInstance().isEqCheck() && equalizer != null ? equalizer.getBandLevelRange() : null;
    }


    public static String getPresetName(short preset){
        // Three outcomes: the real name when checked and an equalizer exists, an empty string when
        // checked but none exists, and null when unchecked.
        return PrefsManager.getInstance().isEqCheck() && equalizer != null ? equalizer.getPresetName(preset) : PrefsManager.getInstance().isEqCheck() ? "" : null;
    }

    public static short getNumberOfBands (){
        return PrefsManager.getInstance().isEqCheck() && equalizer != null ? equalizer.getNumberOfBands(): 0 ;
    }

    public static short getNumberOfPresets (){
        return PrefsManager.getInstance().isEqCheck() && equalizer != null ? equalizer.getNumberOfPresets(): 0;
    }

    public static void usePreset (short preset){
        // Negative indices are ignored; currentPreset is updated before the call, so it keeps the
        // new value even if usePreset throws.
        if (PrefsManager.getInstance().isEqCheck() && equalizer != null && preset >= 0){
            try {
                currentPreset = preset;
                equalizer.usePreset(currentPreset);
            } catch (Exception e1){
                e1.printStackTrace();
            }
        }
    }
}
