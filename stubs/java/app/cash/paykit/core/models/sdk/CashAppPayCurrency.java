// Stand-in for the Cash App Pay SDK's currency (the SDK is not served here).
package app.cash.paykit.core.models.sdk;

/** The currencies a one-time payment can be asked in. */
public enum CashAppPayCurrency {
    USD
}
