// Stand-in for the 3-D Secure SDK's internal ParameterRetrieverFactory (the SDK is not served
// here): the permission check handed to Wi-Fi collectors.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public interface ParameterRetrieverFactory extends getSDKTransactionID {
}
