package com.obsavel.enjoystatisticssdk.network;

/** Reply of a statistics request: success when the server answers retCode 1. */
public interface IServerResponseCallback {
    void onSuccess(String responseContent);

    /**
     * No thread is fixed for these calls here, so UI work needs its own hand-off.
     */
    void onError(int errCode, String errMsg);
}
