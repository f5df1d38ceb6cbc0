/*
 * Counts the shared library names the system package manager reports and returns that count as an
 * integer result.
 */
package sdk.packages

import android.app.Application

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

internal class PackageLibraryParameter(private val application: Application): getSDKAppID() {

    override fun getDeviceData(): DeviceParameterResult =
        application.packageManager.systemSharedLibraryNames?.size?.let {
            DeviceParameterResult.Success.IntValue(it)
        } ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

}
