package atd.aa

import android.app.Application
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKTransactionID

/**
 * Base of a collector that needs a permission. Which permission is not named anywhere in this
 * tree, so the check fails rather than guess.
 */
abstract class ChallengeStatusReceiver(
    private val application: Application,
    private val permissions: getSDKTransactionID
) : getSDKAppID() {

    /**
     * Never yields true or false: every call throws UnsupportedOperationException, so callers must
     * catch it before relying on a result.
     */
    fun hasRequiredPermission(): Boolean =
        throw UnsupportedOperationException("the permission this collector needs is not known")
}
