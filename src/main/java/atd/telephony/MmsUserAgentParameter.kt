/*
 * Reports the MMS user-agent string from the TelephonyManager obtained through the base parameter
 * class. A null manager and a null user agent both fall through to the same NULL_OR_BLANK failure,
 * so the result does not tell them apart. The companion's init block sets the stored values, makes
 * framework calls whose results are discarded and builds a Marker, all before any instance runs.
 */
package atd.telephony

import atd.w.BaseDeviceParameter as TelephonyParameter
import android.app.Application
import android.graphics.Color
import android.telephony.TelephonyManager
import android.view.View
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class MmsUserAgentParameter(application: Application) : TelephonyParameter(application) {
    override fun getDeviceData(): DeviceParameterResult {
        val telephonyManager: TelephonyManager?
        val userAgent: String?
        seedB = (seedA + 75) % 128
        telephonyManager = telephonyManager()
        if (telephonyManager != null) {
            // This counter step runs only when a manager exists. When the manager is null, only
            // the earlier step on seedB happens.
            seedA = (seedB + 3) % 128
            userAgent = telephonyManager.mmsUserAgent
            // Only null is rejected here. An empty string is still wrapped and returned as a
            // success.
            if (userAgent != null) {
                return DeviceParameterResult.Success.StringValue(userAgent)
            }
        }
        // This is reached both when the manager is null and when mmsUserAgent is null.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        // Counters stepped on every call; an even sum during class loading aborts it.
        private var seedA = 0
        private var seedB = 0
        private var initialValue = 0
        private var objectValue = 0L
        private var constant = '\u0000'

        init {
            seedB = 1
            // initValues runs first in the init block, so the stored fields hold their values
            // before the remaining class-loading steps.
            initValues()
            View.resolveSizeAndState(0, 0, 0)
            Color.rgb(0, 0, 0)
            Marker(0.toByte())
            val next = seedA + 87
            seedB = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initValues() {
            objectValue =
                    -5021022883195040462L
            initialValue = -973945930
            constant =
                    '\uc3b6'
        }
    }
}
