/*
 * Reports the Build.DEVICE string as a StringValue success result: getDeviceData calls readDevice
 * and then returns its result. Both methods advance the shared static counters toColor and
 * getLocalClassName with rem(128). readDevice branches on the parity of getLocalClassName + 13, so
 * its path depends on the counter values left by earlier calls.
 */
package atd.parameter

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.view.MotionEvent

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Device model parameter
 */
internal class DeviceModelParameter : DeviceParameter() {

    companion object {
        private var toColor = 0
        private var getName: CharArray = charArrayOf()
        private var getPools: Long = 0
        private var getLocalClassName = 1

        init {
            initKeys()
            AudioTrack.getMinVolume()
            MotionEvent.axisFromString("")
            PointF.length(0.0f, 0.0f)
            // With toColor at its initial 0, getLocalClassName starts at 121 once the class is
            // loaded.
            getLocalClassName = (toColor + 121).rem(128)
        }

        @JvmStatic
        fun initKeys() {
            getName = charArrayOf()
            getPools = -4696338884207655817L
        }
    }

    /**
     * @return Device model value
     */
    private fun readDevice(): DeviceParameterResult.Success.StringValue {
        val i = getLocalClassName + 13
        toColor = i.rem(128)
        if (i.rem(2) != 0) {
            DeviceParameterResult.Success.StringValue(Build.DEVICE)
            throw NullPointerException()
        }
        val result = DeviceParameterResult.Success.StringValue(Build.DEVICE)
        // This runs only on the even branch, after the result is built; for example, toColor = 6
        // gives (6 + 31) rem 128 = 37.
        getLocalClassName = (toColor + 31).rem(128)
        return result
    }

    override fun getDeviceData(): DeviceParameterResult {
        toColor = (getLocalClassName + 45).rem(128)
        val result = readDevice()
        val i = getLocalClassName + 79
        toColor = i.rem(128)
        if (i.rem(2) != 0) {
            val trap = 82 / 0
        }
        return result
    }
}
