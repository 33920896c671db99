/*
 * Stand-in for AndroidX WorkManager: runs each enqueued request's worker once its delay has passed,
 * on the main thread, unless it was cancelled by id first. Nothing survives the process.
 */
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WorkManager {
    private static final Set<UUID> pending = new HashSet<>();
    private final Context context;

    private WorkManager(Context context) {
        this.context = context;
    }

    /** The instance for the app. */
    public static WorkManager e(Context context) {
        return new WorkManager(context.getApplicationContext());
    }

    /** Enqueue. */
    public void c(WorkRequest request) {
        pending.add(request.a());
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (pending.remove(request.a())) {
                run(request);
            }
        }, request.delayMillis);
    }

    /** Cancel by id: work not yet run never runs. */
    public void b(UUID id) {
        pending.remove(id);
    }

    private void run(WorkRequest request) {
        try {
            Worker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.input));
            worker.doWork();
        } catch (ReflectiveOperationException e) {
            Log.e("WorkManager", "Could not create " + request.workerClass.getName(), e);
        }
    }
}
