/*
 * Reports the device brand: getDeviceData calls readBrand, which wraps Build.BRAND in a
 * StringValue success result. Both methods and the static initializer rewrite the shared counters
 * anyToAny and getLocalClassName, keeping each in 0..127.
 */
package atd.parameter

import android.os.Build
import android.widget.ExpandableListView

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

/**
 * Brand parameter
 */
internal class BrandParameter : DeviceParameter() {

    companion object {
        private var getPools: Long = 0
        private var anyToAny = 0
        private var getLocalClassName = 1

        init {
            initKeys()
            ExpandableListView.getPackedPositionType(0L)
            getLocalClassName = (anyToAny + 9).rem(128)
        }

        @JvmStatic
        fun initKeys() {
            getPools = 3419903198865599794L
        }
    }

    /**
     * @return Brand value
     */
    private fun readBrand(): DeviceParameterResult.Success.StringValue {
        anyToAny = (getLocalClassName + 15).rem(128)
        val result = DeviceParameterResult.Success.StringValue(Build.BRAND)
        anyToAny = (getLocalClassName + 105).rem(128)
        return result
    }

    override fun getDeviceData(): DeviceParameterResult {
        // The parity of anyToAny + 15 picks the branch. With anyToAny = 0, i is 15, which is odd,
        // so the second readBrand call supplies the returned result.
        val i = anyToAny + 15
        getLocalClassName = i.rem(128)
        if (i.rem(2) == 0) {
            readBrand()
            throw NullPointerException()
        }
        val result = readBrand()
        anyToAny = (getLocalClassName + 77).rem(128)
        return result
    }
}
