/*
 * Stand-in for the Facebook SDK's AccessToken: the signed-in account (id, name, photo) and its
 * expiry, kept on the device (SharedPreferences) once the SDK is set up; before that there is none.
 */
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessToken {
    final String userId;
    final String name;
    final String photo;
    private final long expires;

    public AccessToken(String userId, String name, String photo, long expires) {
        this.userId = userId;
        this.name = name;
        this.photo = photo;
        this.expires = expires;
    }

    /** The current token, or null. */
    public static AccessToken c() {
        SharedPreferences prefs = prefs();
        if (prefs == null || !prefs.contains("id")) {
            return null;
        }
        return new AccessToken(prefs.getString("id", null), prefs.getString("name", null),
                prefs.getString("photo", null), prefs.getLong("expires", 0));
    }

    /** Whether the token has expired. */
    public boolean n() {
        return System.currentTimeMillis() >= expires;
    }

    /** Sets the current token; null clears it. */
    public static void o(AccessToken token) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (token != null) {
            editor.putString("id", token.userId).putString("name", token.name)
                    .putString("photo", token.photo).putLong("expires", token.expires);
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return z_2.context == null ? null : z_2.context.getSharedPreferences("facebook", Context.MODE_PRIVATE);
    }
}
