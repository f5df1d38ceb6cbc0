/*
 * Reports the device's bootloader string as a device parameter: getDeviceData calls
 * readBootloader, which wraps Build.BOOTLOADER in a StringValue success result. The companion
 * initializer and both methods rewrite two shared static counters, counterA and toColor, each
 * reduced by rem(128). The branch getDeviceData takes therefore depends on state left by earlier
 * calls across all instances.
 */
package atd.parameter

import android.os.Build
import android.view.ViewConfiguration

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Bootloader parameter
 */
internal class BootloaderParameter : DeviceParameter() {

    companion object {
        private var key: Long = 0
        private var counterA = 0
        private var toColor = 1

        init {
            initKeys()
            ViewConfiguration.getScrollBarFadeDuration()
            val i = counterA + 27
            toColor = i.rem(128)
            if (i.rem(2) == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initKeys() {
            key = -5035357813631527103L
        }
    }

    /**
     * @return Bootloader value
     */
    private fun readBootloader(): DeviceParameterResult.Success.StringValue {
        toColor = (counterA + 17).rem(128)
        val result = DeviceParameterResult.Success.StringValue(Build.BOOTLOADER)
        counterA = (toColor + 47).rem(128)
        return result
    }

    /**
     * On a first call counterA is 0, so i = 35 is odd and the single readBootloader call supplies
     * the result. readBootloader then leaves counterA at (17 + 47) rem 128 = 64, giving i1 = 183,
     * which is also odd.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val i = counterA + 35
        toColor = i.rem(128)
        if (i.rem(2) == 0) {
            readBootloader()
            throw NullPointerException()
        }
        val result = readBootloader()
        val i1 = counterA + 119
        toColor = i1.rem(128)
        if (i1.rem(2) == 0) {
            throw NullPointerException()
        }
        return result
    }
}
