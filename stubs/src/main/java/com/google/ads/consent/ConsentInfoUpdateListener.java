package com.google.ads.consent;

/**
 * Stand-in for the consent library's ConsentInfoUpdateListener (not served): the answer to
 * ConsentInformation.requestConsentInfoUpdate.
 */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
