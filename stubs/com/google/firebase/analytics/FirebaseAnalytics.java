/* Stand-in for Firebase Analytics, whose servers can't be had: it writes each event, like the consent it is given, to the app's log. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** The consent status. */
    public enum a_2 { GRANTED, DENIED }

    public enum ConsentType { ANALYTICS_STORAGE }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FirebaseAnalytics", "logEvent: " + name + " " + params);
    }

    public void setConsent(Map<ConsentType, a_2> consent) {
        Log.d("FirebaseAnalytics", "setConsent: " + consent);
    }
}
