/*
 * Application class that prepares shared state once per process, before any activity runs.
 * onCreate captures the application context and creates storage folders when write permission is
 * granted. It then initialises PrefsManager and three SharedPreferences files exposed through
 * static getters, resets per-launch preference values and registers a Play Store purchase
 * listener. Last it starts networking, ad consent and shortcuts. The billing field is built during
 * construction, so it exists before onCreate, while the static preference getters return null
 * until onCreate has run.
 */
package com.solnenia.musicdownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.utils.AdManager;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.PermissionHelper;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;
import com.solnenia.musicdownloader.misc.utils.PublicKeyProvider;
import com.solnenia.musicdownloader.services.ShortcutsHandler;

import javax.annotation.Nonnull;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.PlayStoreListener;

import app.net.Http;

public class StreamTubeApp extends MultiDexApplication {

    private static SharedPreferences defaultPrefs;
    private static SharedPreferences metaDataPrefs;
    private Context appContext;
    private static SharedPreferences equalizerPrefs;

    /**
     * Casts the activity's application, which throws ClassCastException if the manifest names a
     * different Application class.
     */
    public static StreamTubeApp from(AppCompatActivity activity) {
        return (StreamTubeApp) activity.getApplication();
    }

    /**
     * Uses appContext, so it must run after onCreate assigns it; without write permission nothing
     * is created and only a debug log is written.
     */
    private void createAppDirectories() {
        if (PermissionHelper.hasWriteStoragePermission(appContext)) {
            AppUtils.createHiddenDirectory("Lyrics");
            AppUtils.createHiddenDirectory(".AlbumArtwork");
            AppUtils.createHiddenDirectory(".ArtistArtwork");

            AppUtils.createDirectory("AudioCutter");
            AppUtils.createDirectory("AllDownloads");
            AppUtils.createDirectory("AllDownloads");
            // The AllDownloads parent is requested before its audios and videos subfolders.
            AppUtils.createDirectory("AllDownloads/audios");
            AppUtils.createDirectory("AllDownloads/videos");
        } else {
            Log.d("oops error", "Failed to create directory");
        }
    }

    public static SharedPreferences getEqualizerPrefs() {
        return equalizerPrefs;
    }

    public static SharedPreferences getMetaDataPrefs() {
        return metaDataPrefs;
    }

    public static SharedPreferences getDefaultPrefs() {
        return defaultPrefs;
    }

    @Nonnull
    public Billing getBilling() {
        return billing;
    }

    @Nonnull
    final private Billing billing = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        @Nonnull
        public String getPublicKey() {
            String s1 = "";
            String s2 = "";
            return PublicKeyProvider.getKey(s1, s2);
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first because createAppDirectories checks permission with it.
        appContext = this.getApplicationContext();
        createAppDirectories();
        // Called before the PrefsManager.getInstance calls that follow.
        PrefsManager.init();
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        metaDataPrefs = appContext.getSharedPreferences("MetaData", MODE_PRIVATE);
        equalizerPrefs = appContext.getSharedPreferences("Equalizers", MODE_PRIVATE);


        // Resets stored state on every launch: position 100 and equalizer switch off here, then ad
        // count 0 and not playing below, with eq check set true near the end.
        PrefsManager.getInstance().setPosition(100);
        PrefsManager.getInstance().setEqSwitch(false);
        billing.addPlayStoreListener(new PlayStoreListener() {
            @Override
            public void onPurchasesChanged() {
                Toast.makeText(StreamTubeApp.this, "Play Store: purchases have changed!", Toast.LENGTH_LONG).show();
            }
        });
        Http.init(this);

        PrefsManager.getInstance().setAdCount(0);
        AdManager.requestConsent(this, getString(R.string.pub_id));
        PrefsManager.getInstance().setPlayingOrNot(false);
        // Lets AppCompat inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // A count of 0 marks a first run: theme defaults are written and the count is set to 6555,
        // so this branch runs only while the stored count is 0.
        if (PrefsManager.getInstance().getInitialStartups() == 0) {
            PrefsManager.setLightTheme(true);
            PrefsManager.getInstance().setSolidTheme(2);
            PrefsManager.getInstance().setInitialStartups(6555);
        }

        PrefsManager.getInstance().setEqCheck(true);
        ShortcutsHandler.create(this);

    }

}
