package app.loader;

/**
 * Told the outcome of a load: the response, or the throwable that ended it.
 */
public interface Listener {
    void onResult(Object response, Throwable throwable);
}
