/*
 * Gives the telephony collectors the device's TelephonyManager and a check of the READ_PHONE_STATE
 * permission. The check goes through a DeviceParameterSupport, which defaults to one built on the
 * application.
 */
package atd.w

import android.Manifest
import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import com.adyen.threeds2.internal.deviceinfo.parameter.ApplicationDeviceParameterSupport
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterSupport

/**
 * Base of the telephony collectors: the telephony manager, and whether the app may read the phone
 * state.
 */
abstract class BaseDeviceParameter(
    private val application: Application,
    private val support: DeviceParameterSupport
) : DeviceParameter() {

    constructor(application: Application) : this(application, ApplicationDeviceParameterSupport(application))

    /**
     * The answer comes from support; the manager below is returned whether or not the permission
     * is held.
     */
    fun hasPermission(): Boolean = support.getSDKTransactionID(Manifest.permission.READ_PHONE_STATE)

    /**
     * as? gives null instead of throwing when the service is missing or of another type.
     */
    fun telephonyManager(): TelephonyManager? =
        application.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}
