/* Stand-in for Play Games' PlayersClient: the current player is the one signed in on the device, or null. */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getCurrentPlayer() {
        String id = PlayerStore.playerId(context);
        return new Task<>(id == null ? null : new Player(id), null);
    }
}
