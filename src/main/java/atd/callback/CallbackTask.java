package atd.callback;

import java.util.concurrent.Callable;

/** Runs a task and hands its result, or the exception it threw, to a callback. */
public final class CallbackTask<T> implements Runnable {
    private final ResultCallback<T> callback;
    private final Callable<T> task;

    public CallbackTask(ResultCallback<T> callback, Callable<T> task) {
        this.callback = callback;
        this.task = task;
    }

    @Override
    public void run() {
        T result;
        try {
            result = task.call();
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        // Outside the try, so an exception from onSuccess is not passed to onFailure.
        callback.onSuccess(result);
    }
}
