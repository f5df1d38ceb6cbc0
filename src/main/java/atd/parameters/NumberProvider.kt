package atd.parameters

import java.util.TimeZone

/**
 * A number read from the device.
 */
interface NumberProvider {
    fun read(): Number
}

/**
 * The device's current offset from UTC in minutes (-720 to 840, the range the collector accepts).
 */
class DefaultNumberProvider : NumberProvider {
    /**
     * Uses the offset in effect now, so daylight saving is included; e.g. UTC+5:30 gives 330.
     */
    override fun read(): Number = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
}
