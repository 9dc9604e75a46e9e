package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the consent library's ConsentInformation (not served); no consent service is
 * reached. An update answers from the request: it fails when a publisher id is missing or not of
 * the form pub-digits, and otherwise gives the choice kept with setConsentStatus (UNKNOWN until
 * one is kept). With no service to place the device, its location is unknown, which counts as in
 * the EEA, and no ad company is known.
 */
public final class ConsentInformation {

    private static final String STATUS = "consent_status";

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new object, unlike the library's single shared instance, but all of them
     * read and write one preferences file, so the kept status is still shared.
     */
    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (publisherIds.length == 0) {
            listener.onFailedToUpdateConsentInfo("No publisher id");
            return;
        }
        for (String publisherId : publisherIds) {
            if (publisherId == null || !publisherId.matches("pub-[0-9]+")) {
                listener.onFailedToUpdateConsentInfo("Invalid publisher id: " + publisherId);
                return;
            }
        }
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    /** Test devices only change what a consent service would answer; none is reached. */
    public void addTestDevice(String deviceId) {
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public List<AdProvider> getAdProviders() {
        return Collections.emptyList();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString(STATUS, consentStatus.name()).apply();
    }
}
