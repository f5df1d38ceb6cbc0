/*
 * Reports whether Bluetooth is switched on as a device parameter. getDeviceData asks the inherited
 * getBluetoothAdapter for an adapter and wraps its isEnabled flag in a boolean success result, or
 * returns a NULL_OR_BLANK failure when no adapter is available.
 */
package atd.deviceinfo

import android.app.Application
import android.bluetooth.BluetoothAdapter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class BluetoothEnabledParameter(
    application: Application
) : BluetoothParameter(application) {

    companion object {

        private var encodedChars: CharArray? = null

        private var branchCounter = 0

        private var branchState = 1

        init {
            initEncodedChars()
            branchState = (branchCounter + 105) % 128
        }

        @JvmStatic
        fun initEncodedChars() {
            encodedChars = charArrayOf()
        }
    }

    override fun getDeviceData(): DeviceParameterResult {
        val adapter: BluetoothAdapter? = getBluetoothAdapter()
        if (adapter != null) {
            val next = branchCounter + 7
            branchState = next % 128
            // branchCounter is only read in this class, so next is 7 and parity is 1, and the
            // adapter's isEnabled value is what gets returned.
            val parity = next % 2
            val result = DeviceParameterResult.Success.BooleanValue(adapter.isEnabled)
            if (parity == 0) {
                throw NullPointerException()
            }
            return result
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        branchState = (branchCounter + 55) % 128
        return failure
    }
}
