package com.google.ads.consent;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for the consent library's ConsentForm (not served). The form and the ad companies it
 * names come from the consent service, which is not reached: loading tells the listener that the
 * form could not be loaded, so it is never shown and the app goes on without a new choice.
 */
public final class ConsentForm {

    private final URL privacyUrl;
    private final ConsentFormListener listener;

    private ConsentForm(Builder builder) {
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
    }

    public void load() {
        listener.onConsentFormError("No consent service to load the form for " + privacyUrl);
    }

    /** Never loaded, so nothing shows. */
    public void show() {
    }

    public static final class Builder {

        private final URL privacyUrl;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored in this stub; in the consent library it adds the personalized-ads choice to the
         * form.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
