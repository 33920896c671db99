/* Stand-in for Play Games' GamesSignInClient: signIn signs a player in under an id generated once and kept on the device. */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.Random;

public class GamesSignInClient {
    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return new Task<>(new AuthenticationResult(PlayerStore.playerId(context) != null), null);
    }

    public Task<AuthenticationResult> signIn() {
        if (PlayerStore.playerId(context) == null) {
            String id = Long.toString(new Random().nextLong() & Long.MAX_VALUE);
            PlayerStore.prefs(context).edit().putString("player_id", id).apply();
        }
        return new Task<>(new AuthenticationResult(true), null);
    }
}
