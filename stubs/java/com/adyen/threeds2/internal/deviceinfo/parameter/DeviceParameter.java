// Stand-in for the 3-D Secure SDK's internal DeviceParameter (the SDK is not served here): a
// collector that is written either as getDeviceData() or as collect(); each answers through the
// other, so a subclass overrides one of them.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public abstract class DeviceParameter extends getSDKAppID {

    @Override
    public DeviceParameterResult getDeviceData() {
        return collect();
    }

    public DeviceParameterResult collect() {
        return getDeviceData();
    }
}
