// Stand-in for Firebase Cloud Messaging's token sync task (no messaging server here): it waits
// for the network through EventReceiver (mode 1) and then has nothing to sync.
package com.google.firebase.messaging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SyncTask implements Runnable {
    public final FirebaseMessaging firebaseMessaging;

    public SyncTask(FirebaseMessaging firebaseMessaging) {
        this.firebaseMessaging = firebaseMessaging;
    }

    public Context getContext() {
        return firebaseMessaging.getApplicationContext();
    }

    public boolean isDeviceConnected() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public void run() {
    }
}
