/*
 * Abstract base for loaders. Subclasses supply a key and a load routine that takes a list and a
 * listener. Provider and helper are public fields set from outside.
 */
package app.loader;

import java.util.List;

public abstract class BaseLoader {
    public callbacks.CustomerUpdateCallback provider;
    /**
     * The default listener takes a response and a throwable and does nothing with either.
     */
    public final Listener listener = (response, throwable) -> {  };
    public app.helper.PaymentViewHelper helper;

    public BaseLoader() { }
    public abstract String getKey();

    public abstract void load(List items, Listener listener);

}
