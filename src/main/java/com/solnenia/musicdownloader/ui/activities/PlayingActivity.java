/*
 * Hosts the now-playing screen. On startup it reads the saved "playing_selection" preference and
 * swaps the player, playlist or equalizer fragment into the playing container, then adds a banner
 * ad to the ads container. Fragments call back into it through the public replaceFragment and
 * open* methods; each open* method starts another activity and finishes this one. Results for
 * request codes 1 and 2 become PrefsManager flags in onActivityResult.
 */
package com.solnenia.musicdownloader.ui.activities;

import app.common.ads.AdsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;

import lib.locale.context.util.LocaleHelper;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseActivity;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.fragments.local.playing.EqualizerFragment;
import com.solnenia.musicdownloader.ui.fragments.local.playing.PlayerFragment;
import com.solnenia.musicdownloader.ui.fragments.local.playing.PlaylistFragment;

public class PlayingActivity extends BaseActivity implements ATEActivityThemeCustomizer {


    private AdView adView;
    private LinearLayout adsContainer;
    /**
     * Builds a smart banner with the unit id from resources, requests an ad, adds the view to
     * adsContainer and makes the container visible. adsContainer must already be looked up before
     * this runs, which is why initViews calls it last.
     */
    private void loadAds(){
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.bannerad));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")  // test device ID
                .build();

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        adsContainer.addView(adView);
        adsContainer.setVisibility(View.VISIBLE);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before it is attached, so resources this
        // activity loads go through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playing;
    }

    @Override
    protected void initComponents() {
    }

    @Override
    protected void initViews() {
       // Initialize the Mobile Ads SDK.

        adsContainer = findViewById(R.id.adsview);

        // Starts the Mobile Ads SDK before loadAds requests a banner. The completion callback is
        // empty, so nothing waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // All these reads use the same key and differ only in their default. Together they mean
        // the stored value picks the fragment, and a missing key counts as "0". For example, a
        // stored "2" makes playingView1 and playingView2 both "2", so the third branch matches.
        // With nothing stored, playingView1 is "0" and the first branch wins.
        String playingView1 = PrefsManager.peekInstance().getPreferences().getString("playing_selection", "0");
        String playingView2 = PrefsManager.peekInstance().getPreferences().getString("playing_selection", "1");
        String playingView3 = PrefsManager.peekInstance().getPreferences().getString("playing_selection", "2");
        String playingView4 = PrefsManager.peekInstance().getPreferences().getString("playing_selection", "3");
        String playingView5 = PrefsManager.peekInstance().getPreferences().getString("playing_selection", "4");
        String playingView6 = PrefsManager.peekInstance().getPreferences().getString("playing_selection", "5");


        Fragment equalizer = new EqualizerFragment();
        Fragment playlist = new PlaylistFragment();

        // "0" shows the player with true and sets the 3-view track flag. "1" shows the playlist.
        // "2" shows the player with false and clears that flag. "3" shows the equalizer. Any other
        // value leaves the container empty. Every matching branch clears the playing-view-3 flag.
        if (playingView1 != null && playingView1.equals("0")){
            PrefsManager.peekInstance().setPlaying3ViewTrack(true);
            Fragment playing = PlayerFragment.newInstance(true);
            replaceFragment(playing);
            PrefsManager.peekInstance().setPlayingView3(false);
        }else if (playingView2 != null && playingView2.equals("1")){
            PrefsManager.peekInstance().setPlayingView3(false);
            replaceFragment(playlist);
        }else if (playingView3 != null && playingView3.equals("2")){
            PrefsManager.peekInstance().setPlaying3ViewTrack(false);
            PrefsManager.peekInstance().setPlayingView3(false);
            Fragment playing = PlayerFragment.newInstance(false);
            replaceFragment(playing);
        }else if (playingView4 != null && playingView4.equals("3")){
            PrefsManager.peekInstance().setPlayingView3(false);
           replaceFragment(equalizer);
        }

        loadAds();

    }

    /**
     * Replaces whatever is in the playing container; fragments use this to switch views. commit()
     * throws if it is called after the activity has saved its state.
     */
    public void replaceFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(R.id.playingcontainer, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1: on Android 6.0 and later, a refused overlay permission sets the widget
        // track flag. On older versions nothing is recorded.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    PrefsManager.peekInstance().setWidgetTrack(true);
                }
            }
        }

        // Request code 2: on Android 6.0 and later, the settings track flag is set only when the
        // app may now write system settings.
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    PrefsManager.peekInstance().setSettingsTrack(true);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * NEW_TASK with CLEAR_TOP starts the target screen, and finish() removes this activity so it
     * does not stay beneath it. openHome and openSettings follow the same pattern.
     */
    public void openEqualizer(){
        startActivity(new Intent(this, EqualizerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void openHome(){
        startActivity(new Intent(this, LocalActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    public void openSettings(){
        startActivity(new Intent(this, SettingsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Only this navigation sets the nav-settings flag, and it is written before this activity
        // finishes.
        PrefsManager.peekInstance().setNavSettings(true);
        finish();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared AdsHelper instance after the superclass teardown.
        AdsHelper.getInstance(this).destroy();

    }

    @StyleRes
    @Override
    public int getActivityTheme() {
        // Hands the theme engine the style returned by the inherited getThemeStyle.
        return getThemeStyle();
    }
}
