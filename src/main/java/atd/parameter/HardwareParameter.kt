/*
 * Reports Build.HARDWARE as a StringValue success result: getDeviceData calls readHardware once on
 * either branch and returns what it built. The static initializer and both methods rewrite the
 * shared counters stateCounter and getLinksClickable, each reduced by rem(128). The branches taken
 * therefore depend on the sequence of earlier calls.
 */
package atd.parameter

import android.os.Build
import android.view.ViewConfiguration

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Hardware parameter
 */
internal class HardwareParameter : DeviceParameter() {

    companion object {
        private var getTitle: Long = 0
        private var stateCounter = 1
        private var getLinksClickable = 0

        init {
            initKeys()
            ViewConfiguration.getKeyRepeatDelay()
            // With stateCounter at its initial 1, i is 88, so getLinksClickable starts at 88 and
            // the odd check is skipped.
            val i = stateCounter + 87
            getLinksClickable = i.rem(128)
            if (i.rem(2) != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initKeys() {
            getTitle = 6970310571535918860L
        }
    }

    /**
     * @return Hardware value
     */
    private fun readHardware(): DeviceParameterResult.Success.StringValue {
        getLinksClickable = (stateCounter + 9).rem(128)
        val result = DeviceParameterResult.Success.StringValue(Build.HARDWARE)
        val i = stateCounter + 33
        getLinksClickable = i.rem(128)
        if (i.rem(2) != 0) {
            val trap = 73 / 0
        }
        return result
    }

    override fun getDeviceData(): DeviceParameterResult {
        // With getLinksClickable = 88, i is 175, which is odd, so stateCounter becomes 47 and the
        // else branch supplies the result.
        val i = getLinksClickable + 87
        stateCounter = i.rem(128)
        val result: DeviceParameterResult.Success.StringValue
        if (i.rem(2) == 0) {
            result = readHardware()
            val trap = 67 / 0
        } else {
            result = readHardware()
        }
        return result
    }
}
