package com.google.ads.consent;

/**
 * Stand-in for the consent library's ConsentFormListener (not served): told how a consent form
 * fares.
 */
public interface ConsentFormListener {

    void onConsentFormLoaded();

    void onConsentFormError(String reason);

    void onConsentFormOpened();

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);
}
