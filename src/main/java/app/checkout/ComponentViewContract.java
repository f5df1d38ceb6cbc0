package app.checkout;

/**
 * A payment component's view contract, typed by the delegate that drives the view.
 */
public interface ComponentViewContract<T> {
}
