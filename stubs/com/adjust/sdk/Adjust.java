/* Stand-in for the Adjust SDK (ad attribution): it writes each call and what it is given to the app's log. */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";

    public static void initSdk(AdjustConfig config) {
        Log.d(TAG, "initSdk token=" + config.appToken + " environment=" + config.environment + " logLevel=" + config.logLevel);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing sharing) {
        Log.d(TAG, "trackThirdPartySharing enabled=" + sharing.isEnabled + " options=" + sharing.options);
    }

    public static void trackAdRevenue(AdjustAdRevenue revenue) {
        Log.d(TAG, "trackAdRevenue source=" + revenue.source + " revenue=" + revenue.revenue + " " + revenue.currency
                + " network=" + revenue.network + " unit=" + revenue.unit + " placement=" + revenue.placement);
    }
}
