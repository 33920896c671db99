/* Stand-in for AndroidX WorkManager's OneTimeWorkRequest: work that runs once after a delay. */
package androidx.work;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class OneTimeWorkRequest extends WorkRequest {
    OneTimeWorkRequest(Class<? extends Worker> workerClass, long delayMillis, Data input) {
        super(workerClass, delayMillis, input);
    }

    public static class Builder {
        private final Class<? extends Worker> workerClass;
        private long delayMillis;
        private Data input = new Data(new HashMap<>());

        public Builder(Class<? extends Worker> workerClass) {
            this.workerClass = workerClass;
        }

        /** Initial delay. */
        public Builder f(long delay, TimeUnit unit) {
            delayMillis = unit.toMillis(delay);
            return this;
        }

        /** Input data. */
        public Builder g(Data data) {
            input = data;
            return this;
        }

        /** Build. */
        public OneTimeWorkRequest b() {
            // Only the worker class, delay and input are kept; the request holds no constraints,
            // tags or backoff settings, unlike AndroidX.
            return new OneTimeWorkRequest(workerClass, delayMillis, input);
        }
    }
}
