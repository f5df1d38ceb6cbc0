/*
 * Reports the Build.ID string as a StringValue success result: getDeviceData calls readBuildId.
 * Both methods read and rewrite the shared static counters getFlags and getLocalClassName, each
 * kept in 0..127 by rem(128). The static initializer runs initKeys first and then sets getFlags
 * from the starting getLocalClassName of 1.
 */
package atd.parameter

import android.os.Build
import android.os.SystemClock
import android.view.ViewConfiguration

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Build id parameter
 */
internal class BuildIdParameter : DeviceParameter() {

    companion object {
        private var keySeed = 0
        private var getPools: Long = 0
        private var `get` = 0.toChar()
        private var getLocalClassName = 1
        private var getFlags = 0

        init {
            initKeys()
            ViewConfiguration.getLongPressTimeout()
            SystemClock.elapsedRealtime()
            // Starting from getLocalClassName = 1, getFlags becomes (1 + 93) rem 128 = 94.
            getFlags = (getLocalClassName + 93).rem(128)
        }

        @JvmStatic
        fun initKeys() {
            getPools = 1071325886742184886L
            keySeed = -973945930
            `get` = '\ufc23'
        }
    }

    /**
     * @return Build id value
     */
    private fun readBuildId(): DeviceParameterResult.Success.StringValue {
        val i = getLocalClassName + 87
        getFlags = i.rem(128)
        if (i.rem(2) != 0) {
            DeviceParameterResult.Success.StringValue(Build.ID)
            throw NullPointerException()
        }
        val result = DeviceParameterResult.Success.StringValue(Build.ID)
        val i1 = getFlags + 41
        getLocalClassName = i1.rem(128)
        if (i1.rem(2) == 0) {
            throw NullPointerException()
        }
        return result
    }

    override fun getDeviceData(): DeviceParameterResult {
        val i = getFlags + 13
        getLocalClassName = i.rem(128)
        val result: DeviceParameterResult.Success.StringValue
        if (i.rem(2) == 0) {
            result = readBuildId()
            val trap = 69 / 0
        } else {
            result = readBuildId()
        }
        // This update runs only after readBuildId returns. With getFlags = 66, as readBuildId
        // leaves it on a first call, getLocalClassName becomes (66 + 25) rem 128 = 91.
        getLocalClassName = (getFlags + 25).rem(128)
        return result
    }
}
