// Stand-in for the 3-D Secure SDK's internal boolean reading of a setting (the SDK is not served
// here; the names are the SDK's shrunk ones): a setting's text as a boolean or as a whole number.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public final class getDeviceData {

    private getDeviceData() {
    }

    public static Boolean getSDKReferenceNumber(String value) {
        return ParameterValues.parseBoolean(value);
    }

    /** The text as a whole number; null when it is not one. */
    public static Number getSDKTransactionID(String value) {
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
