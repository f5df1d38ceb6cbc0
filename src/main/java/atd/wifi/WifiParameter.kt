package atd.wifi

import android.Manifest
import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKTransactionID

/**
 * Base of the Wi-Fi collectors: the Wi-Fi manager, and whether the app may read the Wi-Fi state.
 */
abstract class WifiParameter(
    private val application: Application,
    private val permissions: getSDKTransactionID
) : getSDKAppID() {

    fun hasPermission(): Boolean = permissions.getSDKTransactionID(Manifest.permission.ACCESS_WIFI_STATE)

    /**
     * Asks the application context for the Wi-Fi service; as? yields null rather than throwing
     * when it is missing.
     */
    fun wifiManager(): WifiManager? =
        application.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
}
