/* Part of the Google sign-in stand-in: keeps the signed-in account on the device (SharedPreferences). */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

final class AccountStore {
    /** Set by GoogleSignIn.getClient; a sign-in screen's answer is kept through it. */
    static Context context;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    static GoogleSignInAccount load(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("id", null);
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString("photo", null));
    }

    static void save(GoogleSignInAccount account) {
        prefs(context).edit().putString("id", account.getId()).putString("photo", account.photo).apply();
    }

    static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
