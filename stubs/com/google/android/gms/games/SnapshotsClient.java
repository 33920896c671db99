/*
 * Stand-in for Play Games' SnapshotsClient: the saved-games server can't be had, so each save is a
 * file named by the snapshot under the app's files dir (files/snapshots); a player must be signed in.
 * An opened snapshot can't be opened again until it is committed, discarded or deleted.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    private static final Set<File> opened = new HashSet<>();

    private final Context context;

    SnapshotsClient(Context context) {
        this.context = context;
    }

    /** One file a save, so there is never a conflict to resolve: the policy has nothing to choose. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean create, int policy) {
        if (PlayerStore.playerId(context) == null) {
            return new Task<>(null, new IllegalStateException("No player signed in"));
        }
        File file = file(name);
        if (opened.contains(file)) {
            return new Task<>(null, new IllegalStateException("Snapshot " + name + " is already open"));
        }
        try {
            if (!file.exists()) {
                if (!create) {
                    throw new FileNotFoundException("No snapshot " + name);
                }
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            SnapshotContents contents = new SnapshotContents(Files.readAllBytes(file.toPath()));
            opened.add(file);
            return new Task<>(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(name), contents)), null);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        try {
            opened.remove(file(snapshot.getMetadata().getUniqueName()));
            Files.write(file(snapshot.getMetadata().getUniqueName()).toPath(), snapshot.getSnapshotContents().readFully());
            return new Task<>(snapshot.getMetadata(), null);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        opened.remove(file(snapshot.getMetadata().getUniqueName()));
        return new Task<>(null, null);
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        String name = metadata.getUniqueName();
        opened.remove(file(name));
        return file(name).delete() ? new Task<>(name, null) : new Task<>(null, new FileNotFoundException("No snapshot " + name));
    }

    private File file(String name) {
        return new File(new File(context.getFilesDir(), "snapshots"), name);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
