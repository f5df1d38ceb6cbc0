// Stand-in for the 3-D Secure SDK's internal permission check of collectors (the SDK is not served
// here; the names are the SDK's shrunk ones): whether the app holds the named permission.
package com.adyen.threeds2.internal.deviceinfo.parameter;

public interface getSDKTransactionID {

    boolean getSDKTransactionID(String permission);
}
