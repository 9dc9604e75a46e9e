/*
 * Publishes two dynamic launcher shortcuts, Play and Pause, on API 25 and above. Both open
 * ShortcutActivity, and an int extra tells it which one was chosen: 1 for play, 2 for pause.
 */
package com.solnenia.musicdownloader.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.ui.activities.ShortcutActivity;

import java.util.ArrayList;

public class ShortcutsHandler {

    public static void create(Context context){
        // On versions below API 25 no shortcuts are created.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

            Icon icon2 = Icon.createWithResource(context, R.drawable.ic_shortcut_aw_ic_pause);
            ShortcutInfo pause = new ShortcutInfo.Builder(context, "com.magic.musicplayer.pause_shortcuts")
                    .setShortLabel("Pause")
                    .setIcon(icon2)
                    .setIntent(shortcut(context, 2))
                    .build();

            Icon icon1 = Icon.createWithResource(context, R.drawable.ic_shortcut_aw_ic_play);
            ShortcutInfo play = new ShortcutInfo.Builder(context, "com.magic.musicplayer.play_shortcuts")
                    .setShortLabel("Play")
                    .setIcon(icon1)
                    .setIntent(shortcut(context, 1))
                    .build();

            ArrayList<ShortcutInfo> shortcutInfos = new ArrayList<>();
            shortcutInfos.add(play);
            shortcutInfos.add(pause);
            // setDynamicShortcuts replaces the whole dynamic set, so repeated calls leave exactly
            // these two, with Play listed first.
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }

    }

    public static Intent shortcut(Context context, int playerAction){
        Intent shortCut = new Intent(context, ShortcutActivity.class);
        // ShortcutInfo.Builder.setIntent rejects an intent with no action, so one is always set.
        shortCut.setAction(Intent.ACTION_VIEW);
        Bundle bundle = new Bundle();
        // The activity reads this key to choose the player action.
        bundle.putInt("com.magic.musicplayer.shortcuts_type", playerAction);
        shortCut.putExtras(bundle);
        return shortCut;
    }
}
