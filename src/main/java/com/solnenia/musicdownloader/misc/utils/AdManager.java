/*
 * Sets up and shows interstitial ads only after a consent decision has been made. requestConsent
 * asks the consent SDK for the user's status; when it is UNKNOWN, no gdpr choice is stored in
 * PrefsManager and the request is in the EEA or of unknown location, checkEuStatus refreshes the
 * status and showPrivacyForm loads and shows a consent form, while other outcomes call initialize
 * directly. initialize replaces the shared static interstitialAd and calls loadAd, which sends a
 * non-personalized request when the stored status is NON_PERSONALIZED. resumeAfterAd and showAd
 * display a loaded ad, and resumeAfterAd restarts paused playback once the ad closes, or at once
 * when nothing is loaded.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.services.MusicXService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Every member is static, so callers use the class directly and all of them share one interstitial
 * ad and one consent form.
 */
public class AdManager {


    private static final String TAG = "AdManager";

    static String getTag() {
        return TAG;
    }

    /**
     * Null until initialize runs. showAd dereferences it without a check, while isAdLoaded
     * catches the resulting exception.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Each call builds a fresh InterstitialAd and overwrites the shared field, so an ad loaded by
     * an earlier call can no longer be reached from showAd or resumeAfterAd.
     */
    public static void initialize(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.play_interstitial_id));
        // The completion listener is empty and loadAd runs straight after, without waiting for the
        // SDK to finish starting.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        loadAd(context);
    }


    /**
     * Does nothing when context is null or publisherId is empty, and a null publisherId throws at
     * the equals check. If the status cannot be fetched, only a log line is written and initialize
     * is never called, so no ad is created.
     */
    public static void requestConsent(Context context,String publisherId){

        if(context != null) {
            if(!publisherId.equals("")) {
                Log.e("durum","baslangica geldi");
                ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                consentInformation.requestConsentInfoUpdate(new String[]{publisherId}, new ConsentInfoUpdateListener() {
                    @Override
                    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                        // User's consent status successfully updated.
                        Log.e(AdConsentLog.class.getName(),"consentStatus = "+consentStatus);

                        // PrefsManager.peekInstance() must already be set here, because its result
                        // is used without a null check. An UNKNOWN status with a stored gdpr
                        // value, or any known status, skips the form and initializes ads at once.
                        if(consentStatus == ConsentStatus.UNKNOWN && TextUtils.isEmpty(PrefsManager.peekInstance().getGdpr())) {
                            // eu consent
                            if (consentInformation.isRequestLocationInEeaOrUnknown()) {

                                final List<AdProvider> adProviders = consentInformation.getAdProviders();

                             // This callback runs only when showPrivacyForm fails to load the
                             // form; a form that closes calls initialize by itself.
                             checkEuStatus(context,adProviders,consentInformation, new Handler.Callback() {
                                 @Override
                                 public boolean handleMessage(@NonNull Message msg) {
                                     initialize(context);
                                     return false;
                                 }
                             });


                            }
                            else {
                                initialize(context);
                                Log.e(AdConsentLog.class.getName(),"reklam gostericek 2");

                            }
                        }
                        else {
                            initialize(context);
                            Log.e(AdConsentLog.class.getName(),"reklam gostericek 3");
                        }
                    }

                    @Override
                    public void onFailedToUpdateConsentInfo(String errorDescription) {
                        Log.e(AdConsentLog.class.getName(),"failed = "+errorDescription);
                        // User's consent status failed to update.
                    }
                });
            }
        }

    }

    private static ConsentForm consentForm;


    /**
     * Registers a test device, then requests the consent status again, this time for the pub_id
     * string resource rather than the id passed to requestConsent.
     */
    public static void checkEuStatus(Context context,List<AdProvider> adProviders,ConsentInformation consentInformation, final Handler.Callback callback) {
        consentInformation.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        final ConsentInformation finalConsentInformation = consentInformation;
        consentInformation.requestConsentInfoUpdate(new String[]{context.getString(R.string.pub_id)}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d("CONSENT","displaying consent status"+consentStatus);

                // The EEA check uses a freshly fetched instance, while the form receives the
                // instance passed in.
                ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                    // initialize runs when the form closes, or through the callback when no form
                    // can be shown.
                    showPrivacyForm(context, finalConsentInformation, callback);
                } else {
                    Log.d(getTag(), "Not in EU, displaying normal ads");
                    initialize(context);
                }
            }

            // A failed update leaves ads uninitialized on this path, because neither the form nor
            // initialize is reached.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }


    /**
     * When no interstitial is loaded (or none exists yet), playback resumes at once;
     * otherwise it resumes from the listener callbacks. Either way play() is called only when
     * isPaused() is true.
     */
    public static void resumeAfterAd (@NonNull final MusicXService musicService) {

        if (isAdLoaded()) {


            // The listeners are attached after show() and replace any set earlier, including the
            // do-nothing ones from showAd.
            interstitialAd.show();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // play is called only if the service is still paused when the ad closes, so a
                    // service that is already playing is left alone.
                    if (musicService != null && musicService.isPaused()) {
                        musicService.play();
                    }
                }
            });

            // Of these callbacks only onRewardedVideoAdClosed acts, and it resumes playback the
            // same way onAdClosed does.
            interstitialAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }



                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if (musicService != null && musicService.isPaused()) {
                        musicService.play();
                    }
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoCompleted() {

                }
            });
        } else {
            if (musicService != null && musicService.isPaused()) {
                musicService.play();
            }
        }
    }

    /**
     * Requires interstitialAd to be set, which initialize does just before calling this. A
     * NON_PERSONALIZED status adds the "npa" extra for non-personalized ads, while every other
     * status, UNKNOWN included, builds the plain request. Both variants register the same two test
     * devices.
     */
    public static void loadAd(Context context) {
        AdRequest adRequest;
        // Check the consent status the user has responded to.
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

             adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("77C4CBBF58BEF3833202BDB19BB3C00C")
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        } else {
             adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("77C4CBBF58BEF3833202BDB19BB3C00C")
                    .build();
        }
        // The load finishes asynchronously, so isAdLoaded reports false until the SDK has an ad
        // ready.
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Builds a form that offers both personalized and non-personalized options and starts loading
     * it; the form is shown from onConsentFormLoaded, not here.
     */
    private static void showPrivacyForm(Context context,ConsentInformation consentInformation, final Handler.Callback callback) {

        Log.d("CONSENT","displaying consent");

        URL privacyUrl = null;
        // On a malformed URL the error is logged and the builder receives a null URL.
        try {
            privacyUrl = new URL("http://app.example/privacy_policy.html");
        } catch (MalformedURLException e) {
            Log.e(TAG, "Error processing privacy policy url", e);
        }

        // The form is kept in the static field so the anonymous listener can call show() on it
        // once loading ends.
        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.e(getTag(), "Error loading consent form: " + errorDescription);
                        // The Message is empty; the callback from requestConsent ignores it and
                        // just calls initialize.
                        callback.handleMessage(new Message());
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
                        } else {
                            consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                        }
                        initialize(context);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        consentForm.load();

    }

    /**
     * A NullPointerException from an interstitialAd that initialize has not yet created is caught
     * and treated as not loaded.
     */
    public static boolean isAdLoaded() {
        boolean value = false;

        try {
            if(interstitialAd.isLoaded()) {
                value = true;
            } else
                value = false;
        } catch (NullPointerException e) {
            value = false;
        }

        return value;
    }

    public static void showAd() {
         // Nothing happens when no ad is loaded. The listeners set below do nothing beyond the
         // base close handling, so they also replace any playback-resuming listener left by
         // resumeAfterAd.
         if(interstitialAd.isLoaded()) {


              interstitialAd.show();

              interstitialAd.setAdListener(new AdListener() {
                  @Override
                  public void onAdClosed() {
                      super.onAdClosed();


                  }
              });

              interstitialAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                  @Override
                  public void onRewardedVideoAdLoaded() {

                  }



                  @Override
                  public void onRewardedVideoAdFailedToLoad(int errorCode) {

                  }

                  @Override
                  public void onRewardedVideoAdClosed() {}

                  @Override
                  public void onRewardedVideoAdOpened() {

                  }

                  @Override
                  public void onRewardedVideoStarted() {

                  }

                  @Override
                  public void onRewarded(RewardItem rewardItem) {

                  }

                  @Override
                  public void onRewardedVideoAdLeftApplication() {

                  }

                  @Override
                  public void onRewardedVideoCompleted() {

                  }
              });
          }
        }
    }
