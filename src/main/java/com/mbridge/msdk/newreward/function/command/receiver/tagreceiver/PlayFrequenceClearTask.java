/*
 * A Runnable bound to one PlayFrequenceReceiver: run passes the id of the receiver's b object to a
 * call chain, skips this when b is null, and swallows any Throwable.
 */
package com.mbridge.msdk.newreward.function.command.receiver.tagreceiver;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.c_2;
import com.mbridge.msdk.foundation.db.g;
import com.mbridge.msdk.foundation.db.j;

final class PlayFrequenceClearTask implements Runnable {

    final PlayFrequenceReceiver receiver;

    PlayFrequenceClearTask(PlayFrequenceReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        try {
            // Removes the stored play frequency entry for the receiver's current item
            if (receiver.b != null) {
                j.a(g.a(c_2.m().c())).a(this.receiver.b.getId());
            }
        } catch (Throwable e) {
            // Errors are printed only in debug builds and are otherwise dropped, so run never
            // throws to whatever executes it.
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
