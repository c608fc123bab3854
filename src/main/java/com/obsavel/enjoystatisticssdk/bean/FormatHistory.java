package com.obsavel.enjoystatisticssdk.bean;

/** One Google Play purchase-history record, sent as JSON in the purchase-history report. */
public class FormatHistory {
    private String productId;
    private String purchaseToken;
    private long purchaseTime;

    /**
     * Nothing is checked: null or empty ids and tokens are kept as given.
     */
    public FormatHistory(String productId, String purchaseToken, long purchaseTime) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }
}
