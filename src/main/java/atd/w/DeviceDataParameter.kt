/*
 * Reports whether the device is a world phone as a boolean device parameter result, checking
 * hasPermission() first and then querying the telephony manager. A missing permission and a null
 * telephony manager each give a distinct failure reason. Outside callers must use the public
 * constructor, which supplies ApplicationDeviceParameterSupport. The method and the companion
 * initializer also update two shared static counters modulo 128.
 */
package atd.w

import android.app.Application
import android.view.View
import android.view.ViewConfiguration

import com.adyen.threeds2.internal.deviceinfo.parameter.ApplicationDeviceParameterSupport
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterSupport

class DeviceDataParameter private constructor(
    application: Application,
    parameterSupport: DeviceParameterSupport
) : BaseDeviceParameter(
    application,
    parameterSupport
) {

    /**
     * Builds the support object from the same application, so both base-class arguments refer to
     * one Application.
     */
    constructor(application: Application) : this(
        application,
        ApplicationDeviceParameterSupport(application)
    )

    override fun getDeviceData(): DeviceParameterResult {
        deviceDataState = (referenceState + 29) % 128
        // The permission check comes before any telephony access, so a missing grant returns
        // MISSING_PERMISSION without calling isWorldPhone.
        if (!hasPermission()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }
        val telephonyManager = telephonyManager()
        if (telephonyManager != null) {
            deviceDataState = (referenceState + 77) % 128
            return DeviceParameterResult.Success.BooleanValue(telephonyManager.isWorldPhone)
        } else {
            val err = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            referenceState = (deviceDataState + 37) % 128
            return err
        }
    }

    companion object {
        private var seedValue: Int = 0
        private var referenceState: Int = 0
        private var deviceDataState: Int = 0

        @JvmStatic
        fun initSeed() {
            seedValue = -1452299966
        }

        /**
         * Runs on class load: deviceDataState becomes (0 + 87) % 128 = 87, and since 87 is odd the
         * exception branch is not taken; the View and ViewConfiguration results are discarded.
         */
        init {
            deviceDataState = 1
            initSeed()
            View.getDefaultSize(0, 0)
            ViewConfiguration.getMaximumDrawingCacheSize()
            ViewConfiguration.getMinimumFlingVelocity()
            var i = referenceState
            i = (i + 87)
            deviceDataState = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
        }
    }

}
