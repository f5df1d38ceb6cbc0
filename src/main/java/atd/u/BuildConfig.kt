/*
 * Produces an integer device parameter by building a lookup key, fetching a value for it from a
 * ValueSource, and converting that value to an Int. getDeviceData asks the companion's decodeChars
 * to assemble the key string, passes the interned key to dataSource, and wraps any non-null
 * converted id as a success result. decodeChars reads the companion's charTable and calls methods
 * looked up through MethodCache by reflection; decodeString supplies name arguments for some
 * lookups from decodeKey. The companion's static state, including the stepA/stepB and flagA/flagB
 * counters, is shared by every instance, so concurrent calls update the same fields.
 */
package atd.u

import android.app.Application
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

import java.lang.reflect.Method

/**
 * The primary constructor takes the value source explicitly, so callers other than the public
 * constructor can supply a different ValueSource.
 */
class BuildConfig private constructor(
    application: Application,
    private val dataSource: atd.source.ValueSource
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * Only constructed once, in the companion initializer, and the instance is discarded right
     * away.
     */
    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    /**
     * Public entry point, which reads values through an ApplicationValueSource built on the same
     * Application.
     */
    constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))



    /**
     * The initializer runs once, when the class is first used, before any decodeChars or
     * decodeString call.
     */
    companion object {
        // Set to an empty array by initTables; decodeString indexes into it by a moving cursor.
        private var decodeKey: ByteArray? = null
        private var decodeOffset = 0
        // Source characters for decodeChars; it is copied and remapped on every call, never
        // modified in place.
        private var charTable: CharArray? = null
        // stepA and stepB are written with values modulo 128, so both stay in 0..127; the parity
        // of stepB + 63 selects a branch in decodeChars.
        private var stepA: Int = 0
        private var stepB: Int = 0
        // flagA and flagB are also kept in 0..127 but are only written, never read to make a
        // decision, in this class.
        private var flagA: Int = 0
        private var flagB: Int = 0

        init {
            decodeOffset = 0
            // Runs after the assignment above, so decodeOffset ends up as 14, not 0.
            initTables()
            BuildConfig.stepA = 0
            BuildConfig.stepB = 1
            BuildConfig.flagA = 0
            BuildConfig.flagB = 1
            initCharTable()
            Marker(0.toByte())
            // With flagB just set to 1, this gives (1 + 63) % 128 = 64.
            BuildConfig.flagA = (BuildConfig.flagB + 63) % 128
        }

        @JvmStatic
        fun initTables() {
            decodeKey = ByteArray(0)
            decodeOffset = 14
        }

        @JvmStatic
        fun initCharTable() {
            charTable = CharArray(0)
        }

        /**
         * Builds a string from [charTable] as described by [intArgs] (start, length, shift, rotation),
         * optionally reversed, and stores it in `out[0]`.
         */
        private fun decodeChars(intArgs: IntArray, text: String?, reverse: Boolean, out: Array<Any?>) {
            // The text is only converted to Latin-1 bytes when non-null; each byte later selects
            // which of two character mappings applies at that index.
            var bytes0 = text?.let { BuildConfig.stepB = (BuildConfig.stepA + 41) % 128; it.toByteArray(Charsets.ISO_8859_1) }
            // Used as a shared index holder: its getSDKAppID field drives the mapping, reverse and
            // shift loops.
            val result = atd.bb.AuthenticationRequestParameters()
            val start = intArgs[0]
            val length = intArgs[1]
            val shift = intArgs[2]
            val rotation = intArgs[3]

            var chars: CharArray? = charTable
            if (chars != null) {
                val n = chars.size
                val out2 = CharArray(n)
                // Maps every character of charTable through a reflected one-int method, so later
                // steps work on the mapped copy rather than the raw table.
                run {
                    var index = 0
                    while (index < n) {
                        val charValue: Char
                        try {
                            val args = arrayOf<Any?>(chars[index].code)
                            // Methods are fetched from a cache by numeric id; the lookup arguments
                            // below are computed only on a cache miss.
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-818520583)
                            if (method == null) {
                                val keyChar = ((KeyEvent.getMaxKeyCode() shr 16) + 45582).toChar()
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                method = atd.reflect.MethodCache.getDeviceData(
                                    keyChar,
                                    (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 23,
                                    242 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                    1529713182,
                                    false,
                                    "",
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                )
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            // Reflection wraps failures thrown by the target method; unwrapping
                            // the cause lets callers see the target's own exception.
                            throw e.cause ?: e
                        }
                        out2[index] = charValue
                        index++
                    }
                }
                chars = out2
            }

            var temp = CharArray(length)
            // Takes length characters starting at start; start + length must not exceed the mapped
            // table size or arraycopy throws.
            System.arraycopy(chars, start, temp, 0, length)

            if (bytes0 != null) {
                val mapped = CharArray(length)
                result.getSDKAppID = 0
                var c = 0.toChar()
                // The loop only ends when the reflected call at the bottom moves
                // result.getSDKAppID to length or beyond, since nothing else in the loop changes
                // it.
                while (true) {
                    val idx = result.getSDKAppID
                    if (idx >= length) {
                        temp = mapped
                        break
                    }
                    val step = BuildConfig.stepB + 63
                    BuildConfig.stepA = step % 128
                    // Branch choice depends on both the byte at this index and the parity of stepB
                    // + 63, so the same text can map differently as the counters change.
                    if (if (step % 2 != 0) bytes0[idx].toInt() == 0 else bytes0[idx].toInt() == 1) {
                        val source = temp[idx]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            // Each mapped character takes the previous mapped character c as a
                            // second input, so output at one index depends on every earlier index.
                            args[1] = c.code
                            args[0] = source.code
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-183027104)
                            if (method == null) {
                                val keyChar = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                                val lookupLength = 28 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                                val lookupOffset = TextUtils.getOffsetBefore("", 0) + 2365
                                val first = (decodeOffset and 3).toByte()
                                val second = (first - 2).toByte()
                                val name = decodeString(first, second, second.toShort())
                                method = atd.reflect.MethodCache.getDeviceData(
                                    keyChar, lookupLength, lookupOffset, 1628239239, false, name,
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                                )
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[idx] = charValue
                    } else {
                        val source = temp[idx]
                        val charValue: Char
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = c.code
                            args[0] = source.code
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(182386490)
                            if (method == null) {
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val keyChar = (32861 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar()
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val lookupLength = 29 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                                val lookupOffset = (ViewConfiguration.getTapTimeout() shr 16) + 2271
                                val first = 0.toByte()
                                val second = first
                                val name = decodeString(first, second, second.toShort())
                                method = atd.reflect.MethodCache.getDeviceData(
                                    keyChar, lookupLength, lookupOffset, -1631244067, false, name,
                                    arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                                )
                            }
                            charValue = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        mapped[idx] = charValue
                    }

                    // Carries this index's result into the next iteration as the chaining input.
                    c = mapped[result.getSDKAppID]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        // The same result object is passed in both argument slots; this call is
                        // where the loop index advances.
                        args[1] = result
                        args[0] = result
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-330764873)
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val keyChar = (13178 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                            val lookupLength = 28 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val lookupOffset = 2496 - Gravity.getAbsoluteGravity(0, 0)
                            val first = 1.toByte()
                            val second = (first - 1).toByte()
                            method = atd.reflect.MethodCache.getDeviceData(
                                keyChar, lookupLength, lookupOffset, 2018714192, false,
                                decodeString(first, second, second.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }

            if (rotation > 0) {
                val rot = CharArray(length)
                System.arraycopy(temp, 0, rot, 0, length)
                // Left rotation: for length 5 and rotation 2, "abcde" becomes "cdeab", with
                // rot[0..1] moved to the end and rot[2..4] to the front.
                val split = length - rotation
                System.arraycopy(rot, 0, temp, split, rotation)
                System.arraycopy(rot, rotation, temp, 0, split)
            }

            if (reverse) {
                val step = BuildConfig.stepB + 99
                BuildConfig.stepA = step % 128
                val rev: CharArray
                var index: Int
                // Both branches build the same empty array and start at index 0; only the counter
                // update above differs by parity.
                if (step % 2 != 0) {
                    rev = CharArray(length)
                    index = 0
                } else {
                    index = 0
                    rev = CharArray(length)
                }
                while (true) {
                    result.getSDKAppID = index
                    index = result.getSDKAppID
                    if (index >= length) {
                        break
                    }
                    // Fills from the end of temp, so "abc" becomes "cba".
                    rev[index] = temp[length - index - 1]
                    index++
                }
                temp = rev
            }

            if (shift > 0) {
                var index = 0
                while (true) {
                    result.getSDKAppID = index
                    index = result.getSDKAppID
                    if (index >= length) {
                        break
                    }
                    BuildConfig.stepB = (BuildConfig.stepA + 17) % 128
                    // Subtracts the shift from each character code, e.g. shift 3 turns 'd' (100)
                    // into 'a' (97).
                    temp[index] = (temp[index].code - intArgs[2]).toChar()
                    index++
                }
            }

            // The caller reads the result from out[0], as decodeChars returns nothing.
            out[0] = String(temp)
        }


        /**
         * Decodes a short Latin-1 string from [decodeKey].
         */
        private fun decodeString(par1: Byte, par2: Byte, par3: Short): String {
            // The result has 1 - 2 * par3 bytes, so a par3 of zero gives a single character built
            // only from par1.
            val key = decodeKey
            var count = 113 - par1
            val doubled = par3 * 2
            var cursor = 3 - par2 * 3
            val res = ByteArray(1 - doubled)
            val last = 0 - doubled
            var i = 0
            if (key == null) {
                // With no key, the starting value is negated and offset by last instead of reading
                // key bytes.
                count = -count + last
            }
            while (true) {
                // Each next byte is the previous value minus the key byte at the advanced cursor,
                // so output is a running difference over decodeKey.
                res[i] = count.toByte()
                cursor++
                if (i == last) break
                i++
                count = -key!![cursor] + count
            }
            // Latin-1 maps each byte to one character, so the string length equals the byte count.
            return res.toString(Charsets.ISO_8859_1)
        }
    }

    override fun getDeviceData(): DeviceParameterResult {
        val argsArray = arrayOfNulls<Any>(1)
        // The key comes back through the one-slot array, which decodeChars fills at index 0.
        decodeChars(intArrayOf(), "", true, argsArray)
        val transactionId =
            dataSource.AuthenticationRequestParameters((argsArray[0] as String).intern())

        // A null from the value source falls through to the NULL_OR_BLANK failure without
        // attempting conversion.
        if (transactionId != null) {
            flagB = (flagA + 49) % 128
            val id = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKTransactionID(transactionId)
            if (id != null) {
                flagB = (flagA + 15) % 128
                // Only a non-null converted id produces a success; it is narrowed with toInt
                // before wrapping.
                return DeviceParameterResult.Success.IntValue(id.toInt())
            }
        }
        // Both a missing source value and a failed conversion end here with the same failure
        // reason.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }
}
