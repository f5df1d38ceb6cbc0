/*
 * Reports SMS capability from the base class's TelephonyManager as a boolean, or a NULL_OR_BLANK
 * failure when no manager is available. Unlike the sibling parameters, collect reads branchMod and
 * writes branchIndex, and only the failure path writes branchMod back.
 */
package sdk.telephony

import android.app.Application
import atd.w.BaseDeviceParameter as TelephonyParameter
import android.graphics.Color
import android.telephony.TelephonyManager
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/** Reports whether the device is SMS capable. */
class SmsCapableParameter(application: Application) : TelephonyParameter(application) {

    override fun collect(): DeviceParameterResult {
        // Trace: class init leaves branchMod at 65, so start is 156, branchIndex becomes 28 and
        // the even branch runs. Because success leaves branchMod untouched, every successful call
        // repeats these numbers.
        val start = branchMod + 91
        branchIndex = start % 128
        val manager: TelephonyManager?
        if (start % 2 != 0) {
            manager = telephonyManager()
            val unused = 81 / 0
            if (manager != null) {
                return DeviceParameterResult.Success.BooleanValue(manager.isSmsCapable)
            }
        } else {
            manager = telephonyManager()
            if (manager != null) {
                return DeviceParameterResult.Success.BooleanValue(manager.isSmsCapable)
            }
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        // After a first failure branchMod becomes (28 + 89) % 128 = 117, so the next start is 208
        // and branchIndex becomes 80.
        branchMod = (branchIndex + 89) % 128
        return failure
    }

    /**
     * Created once in the companion init through the Byte constructor, whose argument is ignored.
     */
    class Token private constructor() {
        constructor(marker: Byte) : this()
    }

    companion object {
        private var primaryFlag = false
        private var seedInt = 0
        private var seedChars: CharArray? = null
        private var branchIndex = 0
        private var secondaryFlag = false
        private var branchMod = 0

        /**
         * Sets branchMod to 1 and then to 65 before any collect call can run.
         */
        init {
            branchMod = 1
            initValues()
            Color.rgb(0, 0, 0)
            Token(0.toByte())
            val start = branchIndex + 65
            branchMod = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initValues() {
            seedChars = CharArray(0)
            seedInt = -338564446
            primaryFlag = true
            secondaryFlag = true
        }
    }
}
