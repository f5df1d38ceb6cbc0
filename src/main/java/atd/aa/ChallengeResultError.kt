package atd.aa

import android.app.Application

/**
 * A text value of the device for the collector in ChallengeStatusHandler.
 */
interface ChallengeResultError {
    fun getSDKAppID(): String?
}

/**
 * Which value the collector reads is not named anywhere in this tree, so reading fails rather than
 * give a made-up one.
 */
class ChallengeResultKt(private val application: Application) : ChallengeResultError {
    /**
     * Never returns a value: every call throws UnsupportedOperationException, so null is never
     * seen either.
     */
    override fun getSDKAppID(): String? =
        throw UnsupportedOperationException("the value this collector reads is not known")
}
