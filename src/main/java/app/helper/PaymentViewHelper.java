package app.helper;

/**
 * Helper a loader may hold for the payment views; BaseLoader only keeps a reference to it.
 */
public final class PaymentViewHelper {
}
