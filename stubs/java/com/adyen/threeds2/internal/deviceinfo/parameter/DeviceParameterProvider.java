// Stand-in for the 3-D Secure SDK's internal DeviceParameterProvider (the SDK is not served here):
// a collector whose value is provided by provide().
package com.adyen.threeds2.internal.deviceinfo.parameter;

public abstract class DeviceParameterProvider extends getSDKAppID {

    @Override
    public DeviceParameterResult getDeviceData() {
        return provide();
    }

    public abstract DeviceParameterResult provide();
}
