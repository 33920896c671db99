/* Stand-in for AndroidX WorkManager's WorkRequest: a worker class, its delay and input, under a random id. */
package androidx.work;

import java.util.UUID;

public class WorkRequest {
    private final UUID id = UUID.randomUUID();
    final Class<? extends Worker> workerClass;
    final long delayMillis;
    final Data input;

    WorkRequest(Class<? extends Worker> workerClass, long delayMillis, Data input) {
        this.workerClass = workerClass;
        this.delayMillis = delayMillis;
        this.input = input;
    }

    /** The id. */
    public UUID a() {
        return id;
    }
}
