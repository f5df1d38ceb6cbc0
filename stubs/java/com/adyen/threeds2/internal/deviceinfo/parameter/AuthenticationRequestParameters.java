// Stand-in for the 3-D Secure SDK's internal permission check on an Application (the SDK is not
// served here; the name is the SDK's shrunk one).
package com.adyen.threeds2.internal.deviceinfo.parameter;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;

public class AuthenticationRequestParameters implements ParameterRetrieverFactory, DeviceParameterSupport {
    private final Application application;

    public AuthenticationRequestParameters(Application application) {
        this.application = application;
    }

    @Override
    public boolean getSDKTransactionID(String permission) {
        return application.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
