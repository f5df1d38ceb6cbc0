/*
 * Supplies the network ID of the current Wi-Fi connection as a device-data result. getDeviceData
 * first checks hasPermission(), then reads connectionInfo from wifiManager(). A missing manager or
 * missing connection info yields a NULL_OR_BLANK failure, and a denied permission yields a
 * MISSING_PERMISSION failure. The companion's counters only pick between branches.
 */
package atd.wifi

import android.app.Application
import android.view.View
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class WifiNetworkIdParameter private constructor(
    application: Application,
    parameter: com.adyen.threeds2.internal.deviceinfo.parameter.getSDKTransactionID
) : WifiParameter(
    application,
    parameter
) {
    /**
     * Public entry point; it builds an AuthenticationRequestParameters from the same application
     * as the second constructor argument.
     */
    constructor(application: Application) : this(
        application,
        com.adyen.threeds2.internal.deviceinfo.parameter.AuthenticationRequestParameters(application)
    )

    @Suppress("DEPRECATION")
    override fun getDeviceData(): DeviceParameterResult {
        // baseCounter is 4 after init and is never reassigned, so step is 29, odd, and the else
        // branch calls hasPermission().
        val step = baseCounter + 25
        lastCounter = step % 128
        val permitted = if (step % 2 == 0) {
            val granted = hasPermission()
            3 / 0
            granted
        } else {
            hasPermission()
        }
        if (permitted) {
            // The return inside run ends the method on success, so the lines after this block run
            // only when wifiManager() or connectionInfo is null.
            this.wifiManager()?.connectionInfo?.run {
                lastCounter = (baseCounter + 125) % 128
                return DeviceParameterResult.Success.IntValue(
                    networkId
                )
            }
            val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            // With baseCounter at 4, next is 15 and odd, so failure is returned.
            val next = baseCounter + 11
            lastCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return failure
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
    }

    companion object {
        private var seed = 0
        private var tableEnabled = false
        private var seedEnabled = false
        private var charTable: CharArray? = null

        // Counters for the opaque branch conditions; the branches they pick do not change results.
        private var lastCounter = 1
        private var baseCounter = 0

        init {
            initTables()
            View.getDefaultSize(0, 0)
            // lastCounter is still 1 here, so baseCounter becomes (1 + 3) % 128 = 4.
            baseCounter = (lastCounter + 3) % 128
        }

        fun initTables() {
            charTable = charArrayOf()
            seed = -338564305
            seedEnabled = true
            tableEnabled = true
        }
    }
}
