/*
 * Reports whether the device supports TDLS as a device parameter result. getDeviceData checks the
 * inherited permission first, then asks for the inherited WifiManager, and maps the outcomes to a
 * MISSING_PERMISSION failure, a NULL_OR_BLANK failure or a BooleanValue success.
 */
package atd.wifi

import android.app.Application
import android.net.wifi.WifiManager
import com.adyen.threeds2.internal.deviceinfo.parameter.AuthenticationRequestParameters
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.ParameterRetrieverFactory

class WifiTdlsSupport private constructor(
    application: Application,
    parameterRetrieverFactory: ParameterRetrieverFactory
) : WifiParameter(
    application,
    parameterRetrieverFactory
){
    /**
     * The public constructor builds the retriever factory as AuthenticationRequestParameters from
     * the same application.
     */
    constructor(application: Application) : this(
        application,
        AuthenticationRequestParameters(application)
    )

    /**
     * The counters stay in 0..127 and change only on failure paths; charTable is emptied by
     * initCharTable and is not read in this class.
     */
    companion object {
        private var deviceDataIndex: Int = 0
        private var charTable: CharArray = charArrayOf()
        private var indexBase: Int = 1
        init {
            initCharTable()
            indexBase = (deviceDataIndex + 95) % 128
        }

        @JvmStatic
        fun initCharTable() {
            charTable = charArrayOf()
        }
    }

    override fun getDeviceData(): DeviceParameterResult {
        // Permission is checked first, so wifiManager() is never called without it.
        return if (!hasPermission()) {
            DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION).also {
                deviceDataIndex = (indexBase + 119) % 128
            }
        } else {
            val manager: WifiManager? = wifiManager()
            when {
                (manager == null) -> DeviceParameterResult.Failure(
                    DeviceParameterResult.Failure.Reason.NULL_OR_BLANK
                ).also {
                    val next = indexBase + 121
                    deviceDataIndex = next % 128
                    if (next % 2 != 0)
                        throw NullPointerException()
                }
                else -> DeviceParameterResult.Success.BooleanValue(manager.isTdlsSupported)
            }
        }
    }
}
