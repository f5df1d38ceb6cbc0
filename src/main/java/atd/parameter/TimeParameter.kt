/*
 * Reports the build timestamp Build.TIME, in milliseconds, as a LongValue success result rather
 * than a string. getDeviceData calls readTime once on either branch. Both methods and the static
 * initializer rewrite the shared counters setOnClickListener and setOnLongClickListener, reducing
 * each by rem(128).
 */
package atd.parameter

import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Time parameter
 */
internal class TimeParameter : DeviceParameter() {

    companion object {
        private var setOnLongClickListener = 1
        private var getPools: Long = 0
        private var getTitlePath: CharArray = charArrayOf()
        private var setOnClickListener = 0

        init {
            initKeys()
            TextUtils.getCapsMode("", 0, 0)
            KeyEvent.normalizeMetaState(0)
            KeyEvent.getMaxKeyCode()
            // With setOnLongClickListener at its initial 1, setOnClickListener starts at 98.
            setOnClickListener = (setOnLongClickListener + 97).rem(128)
        }

        @JvmStatic
        fun initKeys() {
            getTitlePath = charArrayOf()
            getPools = 4821760779884019030L
        }
    }

    /**
     * @return Time value in milliseconds
     */
    private fun readTime(): DeviceParameterResult.Success.LongValue {
        // For example, with setOnClickListener = 48, as a first getDeviceData call leaves it, this
        // write gives 57. The later write gives (48 + 117) rem 128 = 37, the value the next call
        // starts from.
        setOnLongClickListener = (setOnClickListener + 9).rem(128)
        val result = DeviceParameterResult.Success.LongValue(Build.TIME)
        val i = setOnClickListener + 117
        setOnLongClickListener = i.rem(128)
        if (i.rem(2) == 0) {
            val trap = 7 / 0
        }
        return result
    }

    override fun getDeviceData(): DeviceParameterResult {
        val i = setOnLongClickListener + 47
        setOnClickListener = i.rem(128)
        val result: DeviceParameterResult.Success.LongValue
        if (i.rem(2) != 0) {
            result = readTime()
            val trap = 53 / 0
        } else {
            result = readTime()
        }
        return result
    }
}
