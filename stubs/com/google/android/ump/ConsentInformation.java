// Stand-in for Google's User Messaging Platform (consent SDK, not served here): consent is given at once.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentInformation {
    private boolean consentGiven = true;

    public boolean canRequestAds() {
        return consentGiven;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        consentGiven = true;
        // The failure listener is never called here.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
