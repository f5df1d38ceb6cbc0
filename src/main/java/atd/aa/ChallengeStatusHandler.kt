/*
 * Reports one device parameter as a DeviceParameterResult. Devices below a version threshold get
 * an unsupported failure, and a missing permission gives a missing-permission failure. Otherwise
 * it returns the value of challengeResultError.getSDKAppID(), with null mapped to a null-or-blank
 * failure. The companion's static initializer sets inCounter once, and getDeviceData reads it to
 * pick the threshold while writing outCounter.
 */
package atd.aa

import android.app.Application
import android.os.Build
import android.view.KeyEvent

import com.adyen.threeds2.internal.deviceinfo.parameter.AuthenticationRequestParameters
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult.Failure.Reason
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKTransactionID

class ChallengeStatusHandler private constructor(
    application: Application,
    withChallengeStatus: getSDKTransactionID,
    private val challengeResultError: ChallengeResultError,
) : ChallengeStatusReceiver(application, withChallengeStatus) {

    /**
     * Public constructor that builds both collaborators from the same Application.
     */
    constructor(application: Application) : this(
        application = application,
        withChallengeStatus = AuthenticationRequestParameters(application),
        challengeResultError = ChallengeResultKt(application),
    )

    override fun getDeviceData(): DeviceParameterResult {
        // Rolling counter state: an odd step raises the version floor and may throw
        val step = inCounter + 65
        outCounter = step % 128
        // Worked example: inCounter is 79 after class init, so step is 144, which is even, and the
        // check is SDK_INT below Q (API 29); an odd step would compare against R (API 30).
        return if (if (step % 2 != 0) Build.VERSION.SDK_INT < Build.VERSION_CODES.R else Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val failure = DeviceParameterResult.Failure(Reason.UNSUPPORTED_OR_DEPRECATED)
            // With inCounter at 79, next is 82, which is even, so the failure is returned instead
            // of thrown.
            val next = inCounter + 3
            outCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            failure
        } else {
            val hasPermission = hasRequiredPermission()
            when (hasPermission) {
                true -> {
                    when (val sdkAppId = challengeResultError.getSDKAppID()) {
                        // A null app ID becomes a NULL_OR_BLANK failure rather than a success
                        // holding null.
                        null -> DeviceParameterResult.Failure(Reason.NULL_OR_BLANK)
                        else -> DeviceParameterResult.Success.StringValue(sdkAppId)
                    }
                }
                false -> DeviceParameterResult.Failure(Reason.MISSING_PERMISSION)
            }
        }
    }

    class InitMarker private constructor() {
        constructor(flag: Byte) : this()
    }

    companion object {
        private var deviceDataSeed: Long = 0L
        private var outCounter: Int = 0
        private var inCounter: Int = 0

        init {
            inCounter = 1
            initDeviceDataSeed()
            KeyEvent.getDeadChar(0, 0)
            InitMarker(0)
            // outCounter is still 0 here, so inCounter becomes 79, and no later code in this class
            // changes it.
            inCounter = (outCounter + 79) % 128
        }

        @JvmStatic
        fun initDeviceDataSeed() {
            deviceDataSeed = -7451149709521309236L
        }
    }
}
