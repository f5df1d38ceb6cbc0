/*
 * Reports the total capacity, in bytes, of the filesystem that holds the device's data directory,
 * as a long-valued device parameter. getDeviceData hands off to the companion's totalDataBytes,
 * which reads StatFs for that path and wraps the result. There is no failure branch. The
 * companion's counters are shared by every instance and are stepped around each read. Its init
 * block fills the tables and makes several framework calls whose results are discarded, all while
 * the class loads.
 */
package atd.storage

import android.os.Environment
import android.os.StatFs
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

class TotalStorageParameter : getSDKAppID() {
    override fun getDeviceData(): DeviceParameterResult {
        seedB = (seedA + 37) % 128
        // The call goes through the companion, so all instances read the same directory and update
        // the same counters.
        val result: DeviceParameterResult = totalDataBytes()
        seedB = (seedA + 123) % 128
        return result
    }

    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        // Counters stepped on every call; an odd sum during class loading aborts it.
        private var seedA = 1
        private var seedB = 0
        private var chars: CharArray? = null
        private var objectTable = 0L

        init {
            initTables()
            TextUtils.indexOf("", "", 0, 0)
            KeyEvent.normalizeMetaState(0)
            View.MeasureSpec.makeMeasureSpec(0, 0)
            Marker(0.toByte())
            val next = seedA + 59
            seedB = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        private fun totalDataBytes(): DeviceParameterResult.Success.LongValue {
            // totalBytes is the size of the whole filesystem, not its free space, and
            // getDataDirectory points at the internal data partition.
            val bytes = DeviceParameterResult.Success.LongValue(StatFs(Environment.getDataDirectory().path).totalBytes)
            seedA = (seedB + 49) % 128
            return bytes
        }

        @JvmStatic
        fun initTables() {
            @Suppress("DEPRECATION")
            chars = charArrayOf(60892.toChar(), 35853.toChar(), 12012.toChar(), 51528.toChar())
            objectTable =
                    -3028730228526560283L
        }
    }
}
