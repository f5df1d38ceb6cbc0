/*
 * Reports a number from a NumberProvider as a long parameter when it lies between -720 and 840,
 * and as a NULL_OR_BLANK failure otherwise. The companion's stepA and stepB counters are shared by
 * all instances and updated modulo 128 on each call.
 */
package atd.parameters

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class RangedLongParameter private constructor(private val numberSource: NumberProvider) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {
    /**
     * Both public constructors use DefaultNumberProvider; only the private one accepts another
     * provider.
     */
    constructor(b: Byte) : this(DefaultNumberProvider())

    constructor() : this(0.toByte())

    companion object {
        private var stepA = 1
        private var chars: CharArray? = null
        private var stepB = 0

        init {
            initChars()
            RangeMarker(0.toByte())
            stepB = (stepA + 49) % 128
        }

        @JvmStatic
        fun initChars() {
            chars = CharArray(0)
        }
    }

    /**
     * Retrieves the provided number as a long when it lies in the accepted range.
     *
     * @return A [DeviceParameterResult] representing the parameter result.
     */
    override fun getDeviceData(): DeviceParameterResult {
        stepA = (stepB + 113) % 128
        val value: Number = numberSource.read()
        val longValue = value.toLong()
        var inRange = 0
        // The lower bound is inclusive and the upper exclusive: -720 passes, 841 does not.
        if (-720L <= longValue) {
            val next = stepA + 55
            stepB = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            if (longValue < 841L) {
                inRange = 1
            }
        } else {
            stepA = (stepB + 99) % 128
        }
        var number: Number? = value
        // An out-of-range value is nulled so the failure result is returned.
        if (inRange == 0) {
            number = null
        }
        if (number != null) {
            return DeviceParameterResult.Success.LongValue(number.toLong())
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    class RangeMarker private constructor() {
        constructor(b: Byte) : this()
    }
}
