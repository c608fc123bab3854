// Stand-in for Firebase Remote Config's base exception (com.google.firebase:firebase-config), not served here.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    public FirebaseRemoteConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
