package com.obsavel.enjoystatisticssdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.b;
import com.obsavel.enjoystatisticssdk.network.CommonData;
import com.obsavel.enjoystatisticssdk.network.IServerResponseCallback;
import com.obsavel.enjoystatisticssdk.network.NetExecutor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the statistics SDK: holds the context and the requests held back until the device is
 * registered, and sends events through NetExecutor (POST to the data server; a relative path goes
 * to NetExecutor's base URL).
 */
public abstract class EnjoySta {

    public Context mContext;

    /** Requests held back while the device has no uuid, keyed by path (or full URL). */
    public Map<String, HashMap<String, String>> pendingRequests = new ConcurrentHashMap<>();

    /** Turns the SDK's debug logging on or off. */
    public void setDebug(boolean debug) {
        b.a = debug;
    }

    /** Keeps the application context and starts the request executor; level is the server version. */
    public void init(Context context, int level) {
        // The application context, so an Activity is not held. The given context is used when the
        // application context is null.
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        NetExecutor.getInstance().init();
    }

    /** Loads the device data every request carries (uuid, language, system, model) when not loaded yet. */
    public void initRequestCommonInfo() {
        // An empty uuid counts as not loaded. Nothing happens before init has set mContext.
        if (mContext != null && TextUtils.isEmpty(CommonData.getInstance().getDeviceUuid())) {
            CommonData.getInstance().loadData(mContext);
        }
    }

    public void setRequestChannel(String channel) {
        CommonData.getInstance().setChannel(channel);
    }

    public void event(String url) {
        event(url, null, null);
    }

    public void event(String url, HashMap<String, String> params) {
        event(url, params, null);
    }

    public void event(String url, HashMap<String, String> params, IServerResponseCallback callback) {
        NetExecutor.getInstance().requestPost(url, params, callback);
    }

    /** Sends and waits for the reply; true on success. */
    public boolean eventSync(String url, HashMap<String, String> params) {
        return NetExecutor.getInstance().requestSync(url, "POST", params);
    }
}
