/*
 * Turns a launcher shortcut's integer extra into a start command for MusicXService. Any value
 * other than 1 or 2, including 0 when the extra is missing, sends nothing. The activity always
 * finishes at once.
 */
package com.solnenia.musicdownloader.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnenia.musicdownloader.services.MusicXService;

/**
 * Target of the launcher shortcuts: shows nothing, asks the player to play (type 1) or pause
 * (type 2), and finishes.
 */
public class ShortcutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("com.magic.musicplayer.shortcuts_type", 0);
        Intent intent = new Intent(this, MusicXService.class);
        if (type == 1) {
            startService(intent.setAction(MusicXService.ACTION_PLAY));
        } else if (type == 2) {
            startService(intent.setAction(MusicXService.ACTION_PAUSE));
        }
        finish();
    }
}
