/* Stand-in for the UMP SDK's entry point: the plain consent form gives consent and is dismissed with no error. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, OnConsentFormDismissedListener listener) {
        // Records consent without showing any form, unlike the UMP SDK, which displays one when
        // consent is required.
        getConsentInformation(activity).preferences.edit().putBoolean(ConsentInformation.CONSENT_KEY, true).apply();
        dismissed(listener);
    }

    public static void showPrivacyOptionsForm(Activity activity, OnConsentFormDismissedListener listener) {
        dismissed(listener);
    }

    private static void dismissed(OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }
}
