package org.cocos2dx.javascript;

import com.google.firebase.appcheck.FirebaseAppCheck;
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory;

/**
 * Singleton that starts Firebase App Check, with Play Integrity as the attestation provider.
 */
public class Firebase {

    private static Firebase instance;

    /**
     * Lazy and not synchronized. It should be reached from one thread.
     */
    public static Firebase getInstance() {
        if (instance == null) {
            instance = new Firebase();
        }

        return instance;
    }

    public void initAppCheck() {
        FirebaseAppCheck.getInstance().installAppCheckProviderFactory(
                PlayIntegrityAppCheckProviderFactory.getInstance());
    }
}
