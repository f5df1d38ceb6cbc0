// Stand-in for the payment library's payment method Configuration (billing service not served
// here): only the members the app calls.
package com.adyen.checkout.components.core;

/** The wallet settings a payment method carries: the merchant and its gateway merchant ids. */
public final class Configuration {
    private String merchantId;
    private String gatewayMerchantId;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setGatewayMerchantId(String gatewayMerchantId) {
        this.gatewayMerchantId = gatewayMerchantId;
    }
}
