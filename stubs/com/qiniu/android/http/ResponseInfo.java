// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk): how an upload ended.
package com.qiniu.android.http;

/**
 * Keeps just the status code and error text, unlike the SDK's fuller record of the request.
 */
public final class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
