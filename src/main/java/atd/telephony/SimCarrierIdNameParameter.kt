/*
 * Reports the SIM-specific carrier ID name from TelephonyManager as a string parameter. Below API
 * level 29, it returns UNSUPPORTED_OR_DEPRECATED before it ever asks for a manager. Otherwise, a
 * null manager or a null name yields NULL_OR_BLANK. The platform's CharSequence is turned into a
 * String before it is wrapped. The companion's counters are shared by all instances, and its init
 * block fills the codes table while the class loads.
 */
package atd.telephony

import atd.w.BaseDeviceParameter as TelephonyParameter
import android.app.Application
import android.os.Build
import android.os.SystemClock
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class SimCarrierIdNameParameter(application: Application) : TelephonyParameter(application) {
    override fun getDeviceData(): DeviceParameterResult {
        // simSpecificCarrierIdName was added in API level 29. This check keeps older devices from
        // reaching a call that their platform does not provide. For example, SDK_INT 28 returns
        // here, while 29 continues.
        if (Build.VERSION.SDK_INT < 29) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        val manager = telephonyManager()
        if (manager != null) {
            seedB = (seedA + 23) % 128
            // The name can be null, for example when no SIM-specific carrier is identified. That
            // case falls through to the failure at the end.
            val carrierIdName = manager.simSpecificCarrierIdName
            if (carrierIdName != null) {
                seedA = (seedB + 31) % 128
                // StringValue is built from a String, so the CharSequence returned by the platform
                // is converted here.
                val name = carrierIdName.toString()
                val next = seedA + 65
                seedB = next % 128
                val parity = next % 2
                val value = DeviceParameterResult.Success.StringValue(name)
                if (parity == 0) {
                    throw NullPointerException()
                }
                return value
            }
        }
        // This is shared by two cases, a null manager and a null carrier name, so the reason alone
        // does not say which one happened.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        // Counters stepped on every call; an odd sum during class loading aborts it.
        private var seedA = 0
        private var seedB = 1
        private var codes: IntArray? = null

        init {
            // initCodes runs before the other class-loading steps, so the codes table is filled as
            // soon as the class loads.
            initCodes()
            SystemClock.currentThreadTimeMillis()
            Marker(0.toByte())
            val next = seedB + 47
            seedA = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initCodes() {
            codes = intArrayOf(1948495894, 80547205, -842164259, -2121164604, 721328903, -1857881824, 540828672, 482145905,
                                -112777698, 187960852, 1764391577, 1276567107, 1186770336, -1639077923,
                                1703568604, -1700013109, 1135028805, 571130209)
        }
    }
}
