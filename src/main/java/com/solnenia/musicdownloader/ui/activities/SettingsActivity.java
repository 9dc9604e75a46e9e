/*
 * Settings screen. initComponents looks up the title, toolbar and app bar; initViews then styles
 * the bars for the saved solid theme, places a SettingsFragment in the settings container and adds
 * a banner ad. It also receives colour picks from a ColorChooserDialog, writes the accent or
 * primary colour into the theme engine config and recreates itself so the new colours take effect.
 * The theme style comes from BaseActivity through getActivityTheme.
 */
package com.solnenia.musicdownloader.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import lib.locale.context.util.LocaleHelper;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.base.BaseActivity;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.ui.fragments.local.SettingsFragment;

public class SettingsActivity extends BaseActivity implements ColorChooserDialog.ColorCallback, ATEActivityThemeCustomizer {



    private AdView adView;
    private TextView titleView;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;


    /*
     *initialize Mobile Ads and the banner ad
     */
    private void loadAds(){
        // Uses the two-argument initialize with an id string from resources and no completion
        // listener.
        MobileAds.initialize(this, this.getString(R.string.play_interstitial_id));
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.bannerad));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")  // test device ID
                .build();

        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }

        // The banner goes into the adViewsettings container, looked up at call time, so this needs
        // the content view already set. The container's visibility stays as the layout declares
        // it.
        LinearLayout adContainer = findViewById(R.id.adViewsettings);
        adContainer.addView(adView);
    }


    /**
     * Reads the saved solid-theme id. For the listed ids it switches the toolbar and app bar to a
     * transparent, raised look with a white overflow icon. Ids outside 0 to 8 and 123 leave the
     * bars as the layout draws them.
     */
    private void applySolidTheme(){
        int id = PrefsManager.peekInstance().getSolidTheme();
        Drawable drawable;

        //-- solid backgrounds
        if (id == 123 || id == 0){
            drawable = ContextCompat.getDrawable(this, R.drawable.bg1);
        }else if (id == 1){
            drawable = ContextCompat.getDrawable(this, R.drawable.bg2);
        }else if (id == 2){
            drawable = ContextCompat.getDrawable(this, R.drawable.bg3);
        }else if (id == 5){
            drawable = ContextCompat.getDrawable(this, R.drawable.a);
        }else if (id == 6){
            drawable = ContextCompat.getDrawable(this, R.drawable.b);
        }else if (id == 7){
            drawable = ContextCompat.getDrawable(this, R.drawable.c);
        }else if (id == 8){
            Drawable.createFromPath(PrefsManager.peekInstance().getCswall());
        }
        // Needs toolbar and appBarLayout from initComponents; if they are unset, the calls below
        // fail on null.
        if (id == 123 || id == 0 || id == 1 || id == 2 || id == 3 || id == 4 || id == 5 || id == 6 || id == 7 ||id == 8  ){
            toolbar.setBackgroundColor(Color.TRANSPARENT);
            toolbar.setElevation(getResources().getDimension(R.dimen.elevations));
            appBarLayout.setElevation(getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(toolbar, getResources().getDimension(R.dimen.elevations));
            ViewCompat.setElevation(appBarLayout, getResources().getDimension(R.dimen.elevations));
            appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            // Clearing the state list animator stops AppBarLayout's default animator from
            // overriding the elevation set just above.
            appBarLayout.setStateListAnimator(null);

            // The overflow icon is wrapped and mutated before tinting, so the white tint applies
            // to this copy and not to a shared drawable.
            Drawable mDrawable = toolbar.getOverflowIcon();
            if (mDrawable != null) {
                mDrawable = DrawableCompat.wrap(mDrawable);
                DrawableCompat.setTint(mDrawable.mutate(), getResources().getColor(R.color.white));
                toolbar.setOverflowIcon(mDrawable);
            }
        }
    }

    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {

    }

    /**
     * The dialog's title resource tells which colour was picked: accent_color sets the accent and
     * primary_color the primary colour. Any other title still commits the config unchanged.
     * recreate() then rebuilds the activity so its views pick up the committed colours.
     */
    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int color) {
        Config config = ATE.config(this, getATEKey());
        switch (dialog.getTitle()) {
            case R.string.accent_color:
                config.accentColor(color);
                break;
            case R.string.primary_color:
                config.primaryColor(color);
                break;
        }
        config.commit();
        recreate();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initComponents() {
        // Only looks up views. initViews relies on titleView, toolbar and appBarLayout, so this
        // lookup must happen first.
        titleView = findViewById(R.id.settings_title);
        toolbar = findViewById(R.id.Stoolbar);
        CoordinatorLayout settingsView  = findViewById(R.id.settings_view);
        appBarLayout = findViewById(R.id.app_bar_layout);
    }

    @Override
    protected void initViews() {
        titleView.setText(getString(R.string.action_settings));

        applySolidTheme();

        SettingsFragment fragment = new SettingsFragment();
        // Uses the framework fragment manager rather than the support one, so SettingsFragment is
        // placed as a framework fragment.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();

        // Ads load last, after the theme styling and the fragment transaction.
        loadAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @StyleRes
    @Override
    public int getActivityTheme() {
        return getThemeStyle();
    }
}
