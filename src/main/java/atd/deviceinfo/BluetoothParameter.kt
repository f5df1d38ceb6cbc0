package atd.deviceinfo

import android.app.Application
import android.bluetooth.BluetoothAdapter
import sdkcore.bluetooth.BluetoothSupport

/**
 * Base of the Bluetooth collectors: the device's Bluetooth adapter as BluetoothSupport finds it
 * (through a hidden service name, so it fails loudly here).
 */
abstract class BluetoothParameter(application: Application) : BluetoothSupport(application) {

    /**
     * The result is nullable, so every caller has to handle a null adapter.
     */
    fun getBluetoothAdapter(): BluetoothAdapter? = getAdapter()
}
