/*
 * Supplies the SSID of the current Wi-Fi connection as a string device-data result. getDeviceData
 * returns a MISSING_PERMISSION failure when hasPermission() is false. It returns the SSID wrapped
 * in a StringValue when wifiManager(), its connectionInfo and the ssid are all non-null, and a
 * NULL_OR_BLANK failure otherwise. The companion holds counters and fields that initTables sets at
 * class load.
 */
package atd.wifi

import android.app.Application
import android.graphics.Color
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class WifiSsidParameter private constructor(
    application: Application,
    parameter: com.adyen.threeds2.internal.deviceinfo.parameter.getSDKTransactionID
) : WifiParameter(
    application,
    parameter
) {
    constructor(application: Application) : this(
        application,
        com.adyen.threeds2.internal.deviceinfo.parameter.AuthenticationRequestParameters(application)
    )

    @Suppress("DEPRECATION")
    override fun getDeviceData(): DeviceParameterResult {
        if (!hasPermission()) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
        }
        // The return inside run exits with the SSID exactly as the platform reports it; the lines
        // below run only when one link in this chain is null.
        wifiManager()?.connectionInfo?.ssid?.run {
            // baseCounter is never reassigned from 0, so step is 9 and odd, and result is
            // returned.
            val step = baseCounter + 9
            lastCounter = step % 128
            val result = DeviceParameterResult.Success.StringValue(this)
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return result
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        // Only the counter changes here; the failure built above is returned as is.
        lastCounter = (baseCounter + 83) % 128
        return failure
    }

    companion object {
        private var seed = 0
        private var baseCounter = 0
        private var offset = 0
        private var table: ByteArray? = null
        private var key = 0

        // Counter for the opaque branch conditions; the branches it picks do not change results.
        private var lastCounter = 1

        /**
         * The platform calls below discard their results. The counter check gives step 123, which
         * is odd, so init completes normally.
         */
        init {
            initTables()
            ViewConfiguration.getEdgeSlop()
            ExpandableListView.getPackedPositionChild(0L)
            Color.alpha(0)
            ExpandableListView.getPackedPositionChild(0L)
            ViewConfiguration.getScrollFriction()
            val step = baseCounter + 123
            lastCounter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Assigns key, offset, seed and table; in the code here it is called only from init.
         */
        fun initTables() {
            key = -54773260
            offset = 70060265
            seed = 1920396135
            table = byteArrayOf()
        }
    }
}
