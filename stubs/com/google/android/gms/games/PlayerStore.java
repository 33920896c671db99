/* Part of the Play Games stand-in: keeps the signed-in player's id on the device (SharedPreferences). */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

final class PlayerStore {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    static String playerId(Context context) {
        return prefs(context).getString("player_id", null);
    }
}
