/*
 * Reports a RESTRICTED failure for this parameter without reading any device or package data.
 */
package sdk.packages

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

internal class FailureParameter: getSDKAppID() {

    private fun restrictedFailure() =
        DeviceParameterResult.Failure(
            DeviceParameterResult.Failure.Reason.RESTRICTED
        )

    /**
     * Every call builds a fresh Failure object with the same RESTRICTED reason.
     */
    override fun getDeviceData(): DeviceParameterResult = restrictedFailure()

}
