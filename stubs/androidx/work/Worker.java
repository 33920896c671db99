/* Stand-in for AndroidX WorkManager's Worker: WorkManager makes it with the request's input and calls doWork. */
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context context;
    private final WorkerParameters params;

    public Worker(Context context, WorkerParameters workerParams) {
        this.context = context;
        this.params = workerParams;
    }

    public abstract Result doWork();

    public final Data getInputData() {
        return params.inputData;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public static class Result {
        /** Success. */
        public static Result c() {
            return new Result();
        }
    }
}
