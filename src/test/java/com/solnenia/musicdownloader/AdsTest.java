/*
 * Robolectric tests of the ad and billing setup. The first test runs the app's startup, starts
 * MusicXService on one song, binds it to PlayingActivity, and checks two things: pause then play
 * restarts the music at once, and the playing and settings screens each hold a banner. The second
 * test does the same toggling after a consent request that leaves no interstitial. The third
 * answers the app's billing bind with a proxy service that reports one signed purchase, and checks
 * that the purchase check ends in an error. AdManager.interstitialAd is static, so each test
 * clears it before acting.
 */
package com.solnenia.musicdownloader;

import static com.solnenia.musicdownloader.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.data.model.Song;
import com.solnenia.musicdownloader.misc.utils.AdManager;
import com.solnenia.musicdownloader.services.MediaPlayerSingleton;
import com.solnenia.musicdownloader.services.MusicXService;
import com.solnenia.musicdownloader.ui.activities.PlayingActivity;
import com.solnenia.musicdownloader.ui.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.RequestListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Ads with consent and billing. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The cast lets the billing test reach getBilling, which the plain Application type does not
     * have.
     */
    private final StreamTubeApp app = (StreamTubeApp) RuntimeEnvironment.getApplication();

    @Test
    public void consentAtStartSetsUpTheAdsMusicResumesAtOnceAfterTheAdAndBothScreensHaveABanner() {
        // Cleared first, so the assertion after onCreate shows that startup itself made the
        // interstitial.
        AdManager.interstitialAd = null;
        app.onCreate();
        assertNotNull(AdManager.interstitialAd);

        Song song = new Song();
        song.setTitle("Alpha");
        song.setmSongPath("/sdcard/Music/Alpha.mp3");
        // Robolectric's shadow player refuses a data source with no registered info; this gives
        // the path a length of 180000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getmSongPath()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        Intent play = new Intent(app, MusicXService.class).setAction(MusicXService.ACTION_PLAY)
                .putExtra(MusicXService.EXTRA_SONGS, new ArrayList<>(List.of(song)));
        // startCommand(0, 1) delivers the play intent with start id 1, so the first toggle below
        // is expected to pause the song.
        MusicXService service = Robolectric.buildService(MusicXService.class, play).create().startCommand(0, 1).get();
        // This must come before the activity is built, so that PlayingActivity's bind to
        // MusicXService is answered with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicXService.class), service.onBind(play));
        PlayingActivity playing = Robolectric.buildActivity(PlayingActivity.class).setup().get();
        // Runs the main-thread work posted during the start and the bind, such as the service
        // connection callback.
        shadowOf(Looper.getMainLooper()).idle();
        // Read from MediaPlayerSingleton, so the checks look at the player itself rather than at
        // the activity.
        MediaPlayer player = MediaPlayerSingleton.getInstance().getMediaPlayer();
        playing.findViewById(R.id.toggle).performClick();
        assertFalse(player.isPlaying());
        // Play again: no interstitial has loaded, so the music goes on at once.
        playing.findViewById(R.id.toggle).performClick();
        assertTrue(player.isPlaying());

        ViewGroup banner = playing.findViewById(R.id.adsview);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((ViewGroup) settings.findViewById(R.id.adViewsettings)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void afterAFailedConsentUpdatePauseThenPlayResumesTheMusic() {
        AdManager.interstitialAd = null;
        // With this argument the consent update fails, and the null check shows that no
        // interstitial was made.
        AdManager.requestConsent(app, "offline");
        assertNull(AdManager.interstitialAd);
        Song song = new Song();
        song.setmSongPath("/sdcard/Music/Alpha.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getmSongPath()),
                new ShadowMediaPlayer.MediaInfo(180000, 0));
        MusicXService service = Robolectric.buildService(MusicXService.class, new Intent(app, MusicXService.class)
                .setAction(MusicXService.ACTION_PLAY).putExtra(MusicXService.EXTRA_SONGS, new ArrayList<>(List.of(song))))
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The service's own toggle is used here, with no activity bound.
        service.toggle();
        assertFalse(service.isPlaying());
        service.toggle();
        assertTrue(service.isPlaying());
    }

    @Test
    public void aPurchaseThatGooglePlayReportsDoesNotPassTheAppsKey() throws Exception {
        // Google Play's billing service as the app would bind it, reporting one signed purchase.
        Binder binder = new Binder();
        // A dynamic proxy implements the billing interface. asBinder gives the shared Binder,
        // getPurchases reports one owned item "premium" with its purchase data and signature, and
        // every other call returns 0 if it returns int, else null.
        IInAppBillingService playStore = (IInAppBillingService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IInAppBillingService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "getPurchases":
                            Bundle purchases = new Bundle();
                            purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(List.of("premium")));
                            purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of(
                                    "{\"productId\":\"premium\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"t\"}")));
                            purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(List.of("c2lnbmF0dXJl")));
                            return purchases;
                        default:
                            // 0 is the billing API's OK response code, so calls such as
                            // isBillingSupported succeed.
                            return method.getReturnType() == int.class ? 0 : null;
                    }
                });
        // With the proxy attached under the interface's descriptor, a local lookup on the binder
        // returns the proxy itself, so no parcel marshalling is needed.
        binder.attachInterface(playStore, IInAppBillingService.class.getName());
        // Maps the billing bind intent, by its action and package, to the component and binder
        // above, so the app's bind succeeds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), binder);

        // Holds either the Boolean result or the error, whichever listener method runs; it starts
        // null so the wait can tell when an answer has arrived.
        AtomicReference<Object> answer = new AtomicReference<>();
        app.getBilling().getRequests().isPurchased(ProductTypes.IN_APP, "premium", new RequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean purchased) {
                answer.set(purchased);
            }

            @Override
            public void onError(int response, Exception e) {
                answer.set(e);
            }
        });
        // The purchase is checked against the app's key, which is no key: the check fails.
        waitFor(() -> answer.get() != null);
        // The expected answer is an error, not onSuccess(false).
        assertTrue(answer.get() instanceof IllegalArgumentException);
    }
}
