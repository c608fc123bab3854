package com.obsavel.enjoystatisticssdk.bean;

import com.google.firebase.b;
import com.obsavel.enjoystatisticssdk.network.IServerResponseCallback;

/** A request callback whose two replies are only logged unless overridden. */
public class ServerResponseCallback implements IServerResponseCallback {
    /**
     * Neither default reads its arguments, so nothing of the reply reaches the caller without an
     * override.
     */
    @Override
    public void onSuccess(String responseContent) {
        b.c();
    }

    @Override
    public void onError(int errCode, String errMsg) {
        b.f();
    }
}
