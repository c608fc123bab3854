// Stand-in for Firebase Installations' auth token result (com.google.firebase:firebase-installations), not served here.
package com.google.firebase.installations;

/** The installation's auth token, as a Remote Config fetch sends it. */
public abstract class InstallationTokenResult {
    public abstract String getToken();
}
