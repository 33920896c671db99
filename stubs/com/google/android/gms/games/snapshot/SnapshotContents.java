/* Stand-in for Play Games' SnapshotContents: an opened save's bytes, written to the device by commitAndClose. */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] data;

    public SnapshotContents(byte[] data) {
        this.data = data;
    }

    public boolean writeBytes(byte[] content) {
        data = content;
        return true;
    }

    public byte[] readFully() throws IOException {
        return data;
    }
}
