package atd.deviceinfo

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

/**
 * Base of the Bluetooth collectors: the device's Bluetooth adapter, null when it has none.
 */
abstract class BluetoothParameter(private val application: Application) : getSDKAppID() {

    fun getBluetoothAdapter(): BluetoothAdapter? =
        (application.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
}
