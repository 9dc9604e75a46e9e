package com.google.ads.consent;

/**
 * Stand-in for the consent library's ConsentStatus (not served): the user's choice on ads.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
