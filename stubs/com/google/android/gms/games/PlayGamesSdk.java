/* Stand-in for Play Games' PlayGamesSdk: there is nothing to set up, the clients keep their state on the device. */
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
