package org.cocos2dx.javascript.analysis;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;

/**
 * Singleton in front of Firebase Analytics. Consent can arrive before init; it is then kept and
 * handed on as soon as init has the Firebase instance. Events before init are dropped.
 */
public class AnalysisManager {

    private static String TAG = "AnalysisManager";
    private static AnalysisManager instance;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseAnalytics.a_2 consent;

    /**
     * Lazy and not synchronized. It should be reached from one thread.
     */
    public static AnalysisManager getInstance() {
        if (instance == null) {
            instance = new AnalysisManager();
        }

        return instance;
    }

    public void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        if (consent != null) {
            setFirebaseAnalyticsConsent(consent);
        }
    }

    public void trackEvent(String name, Bundle params) {
        if (firebaseAnalytics == null) {
            Log.d(TAG, "not tracked before init: " + name);
            return;
        }
        firebaseAnalytics.logEvent(name, params);
    }

    public void setFirebaseAnalyticsConsent(FirebaseAnalytics.a_2 consent) {
        this.consent = consent;
        if (firebaseAnalytics != null) {
            firebaseAnalytics.setConsent(Collections.singletonMap(
                    FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, consent));
        }
    }

    /**
     * MAX reports revenue in US dollars, so the currency is fixed to "USD".
     */
    public void trackMaxAdRevenue(MaxAd ad, double revenue) {
        Bundle params = new Bundle();
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putString("ad_placement", ad.getPlacement());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        trackEvent("ad_impression", params);
    }
}
