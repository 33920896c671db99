/* Stand-in for AndroidX WorkManager's WorkerParameters: carries the request's input data to the worker. */
package androidx.work;

public class WorkerParameters {
    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
