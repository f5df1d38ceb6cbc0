// Stand-in for the 3-D Secure SDK's internal base of device-information collectors (the SDK is not
// served here; the name is the SDK's shrunk one): one collector reads one value of the device.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public abstract class getSDKAppID {

    public abstract DeviceParameterResult getDeviceData();
}
