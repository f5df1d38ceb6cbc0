/*
 * Reports whether an ICC (SIM) card is present, using the TelephonyManager that the base parameter
 * class supplies. When telephonyManager() yields null, the result is a NULL_OR_BLANK failure
 * rather than a boolean.
 */
package atd.telephony

import atd.w.BaseDeviceParameter as TelephonyParameter
import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class IccCardParameter(application: Application) : TelephonyParameter(application) {
    override fun getDeviceData(): DeviceParameterResult {
        seedA = (seedB + 37) % 128
        val manager = telephonyManager()
        if (manager != null) {
            val next = seedA + 47
            seedB = next % 128
            val parity = next % 2
            // hasIccCard reports presence only, not whether the card is ready or usable.
            val hasIccCard = DeviceParameterResult.Success.BooleanValue(manager.hasIccCard())
            if (parity == 0) {
                throw NullPointerException()
            }
            return hasIccCard
        }
        // A missing manager is reported as a failure, not as false. This keeps "no telephony
        // access" apart from "no card" for whoever reads the result.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        seedB = (seedA + 89) % 128
        return failure
    }

    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        // Counters stepped on every call; an even sum aborts with a NullPointerException.
        private var seedA = 0
        private var seedB = 0
        private var chars: CharArray? = null

        init {
            seedB = 1
            initChars()
            Marker(0.toByte())
            seedB = (seedA + 25) % 128
        }

        @JvmStatic
        fun initChars() {
            chars = charArrayOf(888.toChar(), 648.toChar(), 651.toChar(), 649.toChar())
        }
    }
}
