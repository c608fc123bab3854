package com.obsavel.enjoystatisticssdk.bean;

/** Receives the install-referrer information. */
public interface ReferrerInfoListener {
    /**
     * Nullability of referrerInfo is not stated here. Implementations should allow for null.
     */
    void onReferrerInfo(ReferrerInfoBean referrerInfo);
}
