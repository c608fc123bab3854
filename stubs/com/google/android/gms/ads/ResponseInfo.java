// Stand-in for Google Mobile Ads (AdMob, not served here): what the ad server answered to a load.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }

    @Override
    public String toString() {
        return "{ \"Response ID\": \"" + responseId + "\" }";
    }
}
