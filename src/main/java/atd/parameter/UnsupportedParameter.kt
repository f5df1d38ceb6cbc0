/*
 * Reports this device parameter as unsupported or deprecated by returning a failure built in
 * buildFailure. The parity of flowSeed + 3 picks a branch, and both branches build the same
 * failure. buildFailure also rewrites flowSeed, so the companion counters change on every call.
 */
package atd.parameter

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

class UnsupportedParameter : getSDKAppID() {

    final override fun getDeviceData(): DeviceParameterResult {
        // For example, flowSeed 1 gives flow 4, which is even, so the else branch returns without
        // reaching the division.
        val flow = flowSeed + 3
        flowState = flow % 128
        val failure: DeviceParameterResult.Failure
        if (flow % 2 != 0) {
            failure = buildFailure()
            // Always throws ArithmeticException.
            val trap = 98 / 0
        } else {
            failure = buildFailure()
        }
        flowState = (flowSeed + 3) % 128
        return failure
    }

    class Token private constructor() {
        constructor(flag: Byte) : this()
    }

    companion object {
        private var keySeed = 0L
        private var flowState = 0
        private var keyChars: CharArray? = null
        private var flowSeed = 0

        /**
         * flowSeed is set before initKey runs. With flowState 0, the last step leaves flowSeed at
         * 87.
         */
        init {
            flowSeed = 1
            initKey()
            KeyEvent.getDeadChar(0, 0)
            TextUtils.getOffsetAfter("", 0)
            View.combineMeasuredStates(0, 0)
            Token(0.toByte())
            flowSeed = (flowState + 87) % 128
        }

        @JvmStatic
        fun initKey() {
            keyChars = charArrayOf()
            keySeed = 1755512128723124419L
        }

        /**
         * Besides building the failure, this advances flowSeed from flowState, which affects which
         * branch the next getDeviceData call takes.
         */
        private fun buildFailure(): DeviceParameterResult.Failure {
            val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
            flowSeed = (flowState + 17) % 128
            return failure
        }
    }
}
