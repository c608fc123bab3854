// Stand-in for Firebase Cloud Messaging's service base class (com.google.firebase:firebase-messaging,
// not served here). No server: the host starts the app's service with the MESSAGING_EVENT intent
// (a test does it here), and the intent's extras are handed to the app's callbacks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A new token, a deleted-messages note, a sent-message note, or else a message for the app. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(extras.getString("token"));
        } else if ("deleted_messages".equals(extras.getString("message_type"))) {
            onDeletedMessages();
        } else if ("send_event".equals(extras.getString("message_type"))) {
            onMessageSent(extras.getString("google.message_id"));
        } else {
            // This runs on the main thread and also takes send_error and unknown types; Firebase
            // calls it off the main thread.
            onMessageReceived(new RemoteMessage(extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageReceived(RemoteMessage message) {
    }
}
