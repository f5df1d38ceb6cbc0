/*
 * Reads hearing aid compatibility support from the TelephonyManager supplied by the base parameter
 * class and wraps it as a boolean result. Two companion counters, both kept in 0..127, are
 * advanced on each call, and their parity picks the path taken, so a result depends on earlier
 * calls through shared static state. When no manager is available, the result is a NULL_OR_BLANK
 * failure.
 */
package sdk.telephony

import android.app.Application
import atd.w.BaseDeviceParameter as TelephonyParameter
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.KeyEvent
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/** Reports whether hearing aid compatibility is supported. */
class HearingAidCompatibilityParameter(application: Application) : TelephonyParameter(application) {

    override fun collect(): DeviceParameterResult {
        // Worked trace: after class init branchIndex is 0, so start is 39 and branchMod becomes
        // 39. Being odd, it skips the SDK check. Then next is 134, branchIndex becomes 6 and
        // parity is 0, so the boolean success is returned.
        val start = branchIndex + 39
        branchMod = start % 128
        // Only an even start combined with SDK_INT below 57 gives the UNSUPPORTED_OR_DEPRECATED
        // failure.
        if (start % 2 == 0 && Build.VERSION.SDK_INT < 57) {
            val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            branchIndex = (branchMod + 79) % 128
            return failure
        }
        val manager: TelephonyManager? = telephonyManager()
        if (manager != null) {
            val next = branchMod + 95
            branchIndex = next % 128
            val parity = next % 2
            val hearingAidSupported = manager.isHearingAidCompatibilitySupported
            if (parity != 0) {
                DeviceParameterResult.Success.BooleanValue(hearingAidSupported)
                throw NullPointerException()
            }
            return DeviceParameterResult.Success.BooleanValue(hearingAidSupported)
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    /**
     * Created once in the companion init through the Byte constructor, whose argument is ignored.
     */
    class Keeper private constructor() {
        constructor(marker: Byte) : this()
    }

    /**
     * Static counters shared by every instance; the init block sets branchMod to 1 and then to 47
     * before any collect call can run.
     */
    companion object {
        private var appIdCode = 0
        private var branchIndex = 0
        private var branchMod = 0

        init {
            branchMod = 1
            initAppId()
            TextUtils.lastIndexOf("", '0', 0, 0)
            SystemClock.currentThreadTimeMillis()
            KeyEvent.getDeadChar(0, 0)
            Keeper(0.toByte())
            val start = branchIndex + 47
            branchMod = start % 128
            if (start % 2 == 0) {
                val unused = 15 / 0
            }
        }

        @JvmStatic
        fun initAppId() {
            appIdCode = -1452299851
        }
    }
}
