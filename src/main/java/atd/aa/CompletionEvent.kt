/*
 * Reports its device parameter as unsupported. getDeviceData returns the UNSUPPORTED_OR_DEPRECATED
 * failure built by the companion's unsupportedFailure. Both steps update outCounter from
 * inCounter, which the static initializer fixes before any call.
 */
package atd.aa

import android.view.ViewConfiguration

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

class CompletionEvent : getSDKAppID() {
    override fun getDeviceData(): DeviceParameterResult {
        // Rolling counter state: an odd step throws
        outCounter = (inCounter + 123) % 128
        val failure = unsupportedFailure()
        val step = inCounter + 79
        outCounter = step % 128
        // With inCounter at 21, step is 100, which is even, so nothing is thrown and outCounter
        // ends at 100.
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return failure
    }

    class LoadMarker private constructor() {
        constructor(flag: Byte) : this()
    }

    companion object {
        private var outCounter: Int = 0
        private var seed: Long = 0L
        private var inCounter: Int = 0

        init {
            inCounter = 1
            initSeed()
            ViewConfiguration.getTapTimeout()
            LoadMarker(0)
            // outCounter is 0 at this point, which gives inCounter 21.
            inCounter = (outCounter + 21) % 128
        }

        @JvmStatic
        fun initSeed() {
            seed = 3444984248627469950L
        }

        private fun unsupportedFailure(): DeviceParameterResult.Failure {
            val failure = DeviceParameterResult.Failure(Reason.UNSUPPORTED_OR_DEPRECATED)
            // Here step is 21 + 107 = 128, which is even, so the failure is returned and
            // outCounter becomes 0.
            val step = inCounter + 107
            outCounter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return failure
        }
    }
}
