// Stand-in for the 3-D Secure SDK's internal DeviceParameterSupport (the SDK is not served here):
// the permission check handed to telephony collectors.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public interface DeviceParameterSupport extends getSDKTransactionID {
}
