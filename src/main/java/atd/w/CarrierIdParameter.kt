/*
 * Reports the device's SIM-specific carrier ID as a device parameter result: an integer success on
 * API 29 and above when a telephony manager is available, otherwise a failure reason. The lookup
 * and the companion initializer also update shared static counters modulo 128.
 */
package atd.w

import android.app.Application
import android.os.Build
import android.text.TextUtils

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class CarrierIdParameter(application: Application) : BaseDeviceParameter(application) {

    override fun getDeviceData(): DeviceParameterResult {
        // getSimSpecificCarrierId exists only from API 29 (Q), so older releases get
        // UNSUPPORTED_OR_DEPRECATED and the method is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val res = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            val i = configState + 59
            deviceDataState = i % 128
            if (i % 2 != 0) {
                throw ArithmeticException()
            }
            return res
        } else {
            val telephonyManager = telephonyManager()
            // A null manager from telephonyManager() is reported as NULL_OR_BLANK rather than a
            // carrier ID.
            if (telephonyManager != null) {
                return DeviceParameterResult.Success.IntValue(telephonyManager.getSimSpecificCarrierId())
            } else {
                val res = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
                configState = (deviceDataState + 97) % 128
                return res
            }
        }
    }

    companion object {
        private var charSeed: CharArray? = null
        private var deviceDataState: Int = 0
        private var flagA: Boolean = false
        private var referenceState: Int = 0
        private var flagB: Boolean = false
        private var configState: Int = 0

        @JvmStatic
        fun initFlags() {
            charSeed = charArrayOf()
            referenceState = -338564345
            flagB = true
            flagA = true
        }

        /**
         * Runs once on class load: configState starts at 1, then becomes (0 + 51) % 128 = 51,
         * because deviceDataState is still 0 here.
         */
        init {
            configState = 1
            initFlags()
            TextUtils.indexOf("", "")
            var i = deviceDataState
            i = (i + 51)
            configState = i % 128
        }
    }

}
