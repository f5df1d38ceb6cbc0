// Stand-in for a class of the payment library (a billing service that is not served here): how much
// the library would report about its use.
package com.adyen.checkout.components.core.internal.ui.model;

public enum AnalyticsParamsLevel {
    ALL,
    NONE
}
