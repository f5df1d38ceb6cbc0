// Stand-in for the 3-D Secure SDK's internal ApplicationDeviceParameterSupport (the SDK is not
// served here): the permission check on an Application.
package com.adyen.threeds2.internal.deviceinfo.parameter;

import android.app.Application;

public class ApplicationDeviceParameterSupport extends AuthenticationRequestParameters {

    public ApplicationDeviceParameterSupport(Application application) {
        super(application);
    }
}
