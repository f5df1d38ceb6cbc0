/*
 * Reports the screen density in dpi from the application's current configuration as an integer
 * result, or a NULL_OR_BLANK failure when the value is negative.
 */
package sdk.display

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

internal class DensityParameter(private val application: Application) : getSDKAppID() {

    /**
     * takeIf keeps 0 and above, so a density of 0 still becomes an IntValue and only negative
     * values turn into the failure.
     */
    override fun getDeviceData(): DeviceParameterResult =
        application.resources.configuration.densityDpi.takeIf { it >= 0 }
            ?.let { DeviceParameterResult.Success.IntValue(it) }
            ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
}
