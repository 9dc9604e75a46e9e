/*
 * Base activity that themes every screen and routes back presses and fragment swaps. onCreate sets
 * the layout and runs the subclass hooks. It then applies the chosen font, reads the saved
 * background index, registers the three ATE theme configs and paints the window background. While
 * the activity is registered, a broadcast with action "themechange" repaints the background.
 * Selectable objects register through the SelectionListener callbacks, and a back press is offered
 * to them first; it reaches the default handling only when none reports being selected. Theme
 * flags in PrefsManager decide which ATE key and style apply, with dark taking precedence over
 * black.
 */
package com.solnenia.musicdownloader.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.ATEActivity;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.interfaces.SelectionListener;
import com.solnenia.musicdownloader.interfaces.Selectable;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseActivity extends ATEActivity implements SelectionListener {
    /**
     * Held weakly, so a registered Selectable with no other references can be collected. Entries
     * whose referent is gone stay in the list and are skipped by dispatchBackPress. Registering
     * the same object twice gives two entries.
     */
    private ArrayList<WeakReference<Selectable>> backPressListeners = new ArrayList<>();
    private int  layoutId;
    private int  fragmentContainerId;
    /**
     * Repaints the window background whenever a "themechange" broadcast arrives while registered,
     * which is from onResume to onStop. A missing "pos" extra falls back to 0, the first
     * background.
     */
    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equalsIgnoreCase("themechange")) {
                int pos = intent.getIntExtra("pos", 0);
                Log.e("Local", "onReceive: themechange " + pos);
                applyThemeBackground(pos);
            }
        }
    };
    /**
     * Background index read from preferences in onCreate. It picks the window background and also
     * the light config's primary text colour in configureAteThemes.
     */
    private int themeIndex;

    /**
     * Persists pos first, then maps it to a drawable: 0, 1, 2 and 5, 6, 7 go to bundled images,
     * and 8 to a picture loaded from the path stored in preferences. Any other index, such as 3 or
     * 4, leaves the drawable null, as does a path that cannot be decoded. In those cases the
     * window gets a plain colour instead.
     */
    private void applyThemeBackground(int pos) {
        Drawable themeBg = null;
        PrefsManager.peekInstance().setSolidTheme(pos);

        if (pos == 0) {
            themeBg = ContextCompat.getDrawable(this, R.drawable.bg1);
        } else if (pos == 1) {
            themeBg = ContextCompat.getDrawable(this, R.drawable.bg2);
        } else if (pos == 2) {
            themeBg = ContextCompat.getDrawable(this, R.drawable.bg3);
        } else if (pos == 5) {
            themeBg = ContextCompat.getDrawable(this, R.drawable.a);
        } else if (pos == 6) {
            themeBg = ContextCompat.getDrawable(this, R.drawable.b);
        } else if (pos == 7) {
            themeBg = ContextCompat.getDrawable(this, R.drawable.c);
        } else if (pos == 8) {
            themeBg = Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
        }

        if (getWindow() != null) {
            // The fallback colour follows the theme flags, with dark checked before black. For pos
            // 3 with the dark flag set the window turns MaterialGrey, with only black set it turns
            // black, and otherwise it turns white.
            if (themeBg == null) {
                themeBg = new ColorDrawable();
                ((ColorDrawable) themeBg).setColor(
                        PrefsManager.isDarkTheme() ?
                                ContextCompat.getColor(this, R.color.MaterialGrey) :
                                PrefsManager.isBlackTheme() ?
                                        ContextCompat.getColor(this, R.color.black) :
                                        Color.WHITE
                );
            }
            getWindow().setBackgroundDrawable(themeBg);
        }

    }

    /**
     * Maps the stored font choice, a string from "0" to "20", to a font file name and hands it to
     * AppUtils.applyFont. Any other value leaves font null, and no font is applied.
     */
    private void applyTypeface() {
        String font = null;
        switch (PrefsManager.peekInstance().getChangeFonts()) {
            case "0":
                font = "RobotoLight.ttf";
                break;
            case "1":
                font = "Raleway.ttf";
                break;
            case "2":
                font = "Knul.otf";
                break;
            case "3":
                font = "CutiveMono.ttf";
                break;
            case "4":
                font = "Timber.ttf";
                break;
            case "5":
                font = "Snippet.ttf";
                break;
            case "6":
                font = "Trench.ttf";
                break;
            case "7":
                font = "Monad.otf";
                break;
            case "8":
                font = "Rex.ttf";
                break;
            case "9":
                font = "ExodusStriped.otf";
                break;
            case "10":
                font = "GogiaRegular.otf";
                break;
            case "11":
                font = "MavenPro.ttf";
                break;
            case "12":
                font = "Vow.ttf";
                break;
            case "13":
                font = "Nunito.ttf";
                break;
            case "14":
                font = "Circled.ttf";
                break;
            case "15":
                font = "Franks.otf";
                break;
            case "16":
                font = "Mountain.otf";
                break;
            case "17":
                font = "Jakarta.ttf";
                break;
            case "18":
                font = "Abyssopelagic.otf";
                break;
            case "19":
                font = "Tesla.ttf";
                break;
            case "20":
                // "20" passes the default typeface's toString() text rather than a file name.
                font = Typeface.DEFAULT.toString();
                break;

        }
        if (font != null) {
            AppUtils.applyFont(this, font);
        }
    }

    /**
     * Asks every live listener isSelected() and returns true if at least one said yes. The loop
     * does not stop at the first true, so each live listener is still queried. For example,
     * listeners answering false, true, false give true after three calls.
     */
    private boolean dispatchBackPress() {
        boolean result = false;
        for (WeakReference<Selectable> backPressListener : backPressListeners) {
            Selectable selectListener = backPressListener.get();
            if (selectListener != null) {
                boolean handled = selectListener.isSelected();
                if (!result) {
                    result = handled;
                }
            }
        }
        return result;
    }

    /**
     * Builds the ATE configurations keyed "light_theme", "dark_theme" and "black_theme". Each is
     * built only when ATE reports it is not yet configured at version 4, so an existing config is
     * kept as is and a later themeIndex does not rewrite it.
     */
    private void configureAteThemes() {
        if (!ATE.config(this, "light_theme").isConfigured(4)) {
            ATE.config(this, "light_theme")
                    .activityTheme(R.style.BaseLight)
                    .primaryColorDarkRes(R.color.colorPrimaryLightDark)
                    .primaryColorRes(R.color.colorPrimary)
                    .accentColorRes(R.color.colorAccent)
                    .navigationViewSelectedIconRes(R.color.colorAccent)
                    .navigationViewSelectedTextRes(R.color.colorAccent)
                    .navigationBarColorRes(R.color.colorPrimary)
                    .textColorPrimaryRes((themeIndex == 0 || themeIndex == 2 || themeIndex == 5 || themeIndex == 6 || themeIndex == 7 || themeIndex == 8) ? R.color.text_color_primary : R.color.white)
                    .textColorSecondaryRes(R.color.text_color_secondary)
                    .textColorPrimary(ContextCompat.getColor(this, (themeIndex == 0 || themeIndex == 2 || themeIndex == 5 || themeIndex == 6 || themeIndex == 7 || themeIndex == 8) ? R.color.text_color_primary : R.color.white))
                    .textColorSecondary(ContextCompat.getColor(this, R.color.text_color_secondary))
                    .textSizeSpForMode(16, "title")
                    .textSizeSpForMode(14, "body")
                    .textSizeSpForMode(18, "headline")
                    .textSizeSpForMode(16, "subheading")
                    .coloredNavigationBar(true)
                    .coloredStatusBar(true)
                    .commit();
        }

        if (!ATE.config(this, "dark_theme").isConfigured(4)) {
            ATE.config(this, "dark_theme")
                    .activityTheme(R.style.BaseDark)
                    .primaryColorDarkRes(R.color.colorPrimaryDarkDark)
                    .primaryColorRes(R.color.colorPrimaryDark)
                    .accentColorRes(R.color.colorAccentDark)
                    .navigationViewSelectedIconRes(R.color.colorAccentDark)
                    .navigationViewSelectedTextRes(R.color.colorAccentDark)
                    .navigationBarColorRes(R.color.colorPrimaryDark)
                    .textColorPrimaryRes(R.color.text_color_primary_dark)
                    .textColorSecondaryRes(R.color.text_color_secondary_dark)
                    .textColorPrimary(ContextCompat.getColor(this, R.color.text_color_primary_dark))
                    .textColorSecondary(ContextCompat.getColor(this, R.color.text_color_secondary_dark))
                    .textSizeSpForMode(16, "title")
                    .textSizeSpForMode(14, "body")
                    .textSizeSpForMode(18, "headline")
                    .textSizeSpForMode(16, "subheading")
                    .coloredNavigationBar(true)
                    .coloredStatusBar(true)
                    .commit();
        }

        if (!ATE.config(this, "black_theme").isConfigured(4)) {
            ATE.config(this, "black_theme")
                    .activityTheme(R.style.BaseBlack)
                    .primaryColorDarkRes(R.color.colorPrimaryBlackDark)
                    .primaryColorRes(R.color.colorPrimaryBlack)
                    .accentColorRes(R.color.colorAccentBlack)
                    .navigationViewSelectedIconRes(R.color.colorAccentBlack)
                    .navigationViewSelectedTextRes(R.color.colorAccentBlack)
                    .navigationBarColorRes(R.color.colorPrimaryBlack)
                    .textColorPrimaryRes(R.color.text_color_primary_dark)
                    .textColorSecondaryRes(R.color.text_color_secondary_dark)
                    .textColorPrimary(ContextCompat.getColor(this, R.color.text_color_primary_dark))
                    .textColorSecondary(ContextCompat.getColor(this, R.color.text_color_secondary_dark))
                    .textSizeSpForMode(16, "title")
                    .textSizeSpForMode(14, "body")
                    .textSizeSpForMode(18, "headline")
                    .textSizeSpForMode(16, "subheading")
                    .coloredNavigationBar(true)
                    .coloredStatusBar(true)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when no registered Selectable reports being selected.
        if (!dispatchBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass hooks, so the content view exists when initComponents and
        // initViews run.
        setContentView(getLayoutId());
        initComponents();
        applyTypeface();
        initViews();
        // Read from preferences before the light config takes its text colour from it, and passed
        // to applyThemeBackground, which writes the same value back.
        themeIndex = PrefsManager.peekInstance().getSolidTheme();
        configureAteThemes();
        applyThemeBackground(themeIndex);
    }

    /**
     * Replaces without adding to the back stack, so Back does not return to the previous fragment;
     * this behaves the same as showFragment.
     */
    protected void replaceFragment(int container, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment)
                .commit();
    }

    /**
     * Same replacement, but recorded on the back stack under tag, so Back pops it and restores the
     * previous fragment in that container.
     */
    public void replaceFragmentWithBackStack(int container, @NonNull Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onItemSelected(Selectable selectListener) {
        // Registers selectListener for back-press dispatch. Calling this again with the same
        // object adds a second entry.
        backPressListeners.add(new WeakReference<>(selectListener));
    }

    protected abstract void initComponents();

    protected abstract void initViews();

    public void showFragment(int container, @NonNull Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment)
                .commit();
    }

    public void showFragmentWithBackStack(int container, @NonNull Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onItemDeselected(Selectable selectListener) {
        // Removes every entry whose referent is the same instance, compared by identity rather
        // than equals, so duplicate entries all go. Entries already cleared by the collector are
        // removed only when null is passed.
        Iterator<WeakReference<Selectable>> it = backPressListeners.iterator();
        while (it.hasNext()) {
            if (it.next().get() == selectListener) {
                it.remove();
            }
        }
    }

    public Fragment getCurrentFragment() {
        // Returns the fragment currently in the container given by getFragmentContainerId, or null
        // when there is none.
        return getSupportFragmentManager().findFragmentById(getFragmentContainerId());
    }

    protected int getFragmentContainerId() {
        return fragmentContainerId;
    }

    protected int getLayoutId() {
        // onCreate passes this value straight to setContentView.
        return layoutId;
    }

    @Override
    @Nullable
    public String getATEKey() {
        // Picks the ATE key and also rewrites the flags. Dark wins and clears the black flag;
        // otherwise the dark flag is cleared and black is chosen if set, else light with black
        // cleared. For example, with both flags set the result is "dark_theme" and the black flag
        // becomes false.
        if (PrefsManager.isDarkTheme()) {
            PrefsManager.setBlackTheme(false);
            return "dark_theme";
        }
        boolean isBlack = PrefsManager.isBlackTheme();
        PrefsManager.setDarkTheme(false);
        if (isBlack) {
            return "black_theme";
        }
        PrefsManager.setBlackTheme(false);
        return "light_theme";
    }

    public int getThemeStyle() {
        // Same precedence as getATEKey but without writing preferences: dark, then black, else
        // light.
        if (PrefsManager.isDarkTheme()) {
            return R.style.BaseDark;
        } else if (PrefsManager.isBlackTheme()) {
            return R.style.BaseBlack;
        } else {
            return R.style.BaseLight;
        }
    }

    public void clearBackStack(){
        // Counts down from the entry count to 0 inclusive, so popBackStackImmediate is called
        // count + 1 times. For example, 2 entries give 3 calls, and the last call finds an empty
        // stack.
        for(int i = getSupportFragmentManager().getBackStackEntryCount(); i != -1; --i) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    public String getThemeKey() {
        // Delegates to getATEKey, so it has the same preference-writing effects.
        return getATEKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume for the "themechange" action and unregistered
        // in onStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("themechange");
        registerReceiver(themeReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(themeReceiver);
    }
}
