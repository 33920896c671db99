/* Stand-in for Firebase App Check, an attestation service that can't be had here: it logs the provider it is started with. */
package com.google.firebase.appcheck;

import android.util.Log;

public class FirebaseAppCheck {
    private static FirebaseAppCheck instance;

    public static synchronized FirebaseAppCheck getInstance() {
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        Log.d("FirebaseAppCheck", "App Check started with " + factory.getClass().getSimpleName());
    }
}
