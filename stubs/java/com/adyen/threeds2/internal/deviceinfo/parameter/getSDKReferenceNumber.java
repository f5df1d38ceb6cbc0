// Stand-in for the 3-D Secure SDK's internal permission check on an Application (the SDK is not
// served here; the name is the SDK's shrunk one).
package com.adyen.threeds2.internal.deviceinfo.parameter;

import android.app.Application;

public class getSDKReferenceNumber extends AuthenticationRequestParameters {

    public getSDKReferenceNumber(Application application) {
        super(application);
    }
}
