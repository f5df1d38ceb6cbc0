/*
 * Counts the system features the package manager reports and returns that count as an integer
 * result.
 */
package sdk.packages

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

internal class FeatureCountParameter(private val application: Application) : getSDKAppID() {

    private fun countFeatures(): DeviceParameterResult.Success.IntValue  {
        // There is no failure path here, so a device with no listed features yields IntValue(0)
        // rather than a Failure.
        return DeviceParameterResult.Success.IntValue(application.packageManager.systemAvailableFeatures.size)
    }

    override fun getDeviceData(): DeviceParameterResult = countFeatures()

}
