package atd.callback;

/** Receives the outcome of a task that ran on another thread. */
public interface ResultCallback<T> {

    /**
     * CallbackTask calls at most one of these per run.
     */
    void onSuccess(T result);

    void onFailure(Exception error);
}
