package analytics;

/**
 * Supplies the device fingerprint that the analytics repository sends; none is taken here.
 */
public final class FingerprintProvider {
}
