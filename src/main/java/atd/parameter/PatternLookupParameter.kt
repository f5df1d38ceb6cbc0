/*
 * Supplies a string device parameter that is reported only when it passes a format check.
 * getDeviceData decodes a lookup key, fetches the value from the ValueLookup and then runs isValid
 * on it. Both the key and the regular expression used by isValid come from the companion's decode,
 * which turns a char array into text through CharDecodeState.prepare and two reflectively resolved
 * static methods per character. decodeKey, set by initKey during the companion's init, feeds
 * prepare and every per-character call.
 */
package atd.parameter

import android.app.Application
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.ViewConfiguration
import atd.cipher.CipherState as CharDecodeState
import atd.reflect.MethodCache as MethodRegistry
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID
import java.lang.reflect.Method
import atd.source.ApplicationValueSource as ApplicationValueLookup
import atd.source.ValueSource as ValueLookup

public class PatternLookupParameter private constructor(
    application: Application,
    private val lookup: ValueLookup,
) : getSDKAppID() {

    public constructor(application: Application) : this(
        application = application,
        lookup = ApplicationValueLookup(application)
    )

    /**
     * The parity of callStep + 55 only picks the shift applied to getScrollBarSize(). Int shifts
     * use the low five bits of the count, so shr 68 shifts by 4 and shr 8 shifts by 8. A value
     * that is null or fails isValid yields Failure with reason NULL_OR_BLANK. Only a validated
     * value becomes Success.StringValue.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val step = callStep + 55
        callStepNext = step % 128
        var value: String?
        if (step % 2 == 0) {
            val shift = ViewConfiguration.getScrollBarSize() shr 68
            val result = arrayOfNulls<Any>(1)
            decode("", shift, result)
            value = lookup.getValue((result[0] as String).intern())
        } else {
            val shift = ViewConfiguration.getScrollBarSize() shr 8
            val result = arrayOfNulls<Any>(1)
            decode("", shift, result)
            value = lookup.getValue((result[0] as String).intern())
        }

        if (value != null) {
            callStep = (callStepNext + 91) % 128
            if (isValid(value)) {
                callStepNext = (callStep + 21) % 128
            } else {
                // Clearing the value sends a rejected string down the same Failure path as a
                // missing one.
                value = null
            }
            if (value != null) {
                return DeviceParameterResult.Success.StringValue(value)
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    public companion object {
        private var encodedNames: ByteArray? = null
        private var tableSeed: Int = 0
        /**
         * Xored with a fixed constant before it reaches prepare, and passed unchanged to each
         * per-character call.
         */
        private var decodeKey: Long = 0L
        private var decodeStep: Int = 0
        private var decodeStepNext: Int = 0
        private var callStep: Int = 0
        private var callStepNext: Int = 0

        /**
         * initNames and initKey run here, before any instance can reach decode; the later
         * initNames replaces the tableSeed set just before it.
         */
        init {
            tableSeed = 0
            initNames()
            decodeStep = 0
            decodeStepNext = 1
            callStep = 0
            callStepNext = 1
            initKey()
            Color.red(0)
            callStep = (callStepNext + 65) % 128
        }

        // Decodes the given characters and stores the result, without its four leading chars, in out[0].
        private fun decode(s: String?, i: Int, out: Array<Any?>) {
            // A null input gives prepare a null array; otherwise the string's characters are
            // passed along with i.
            val chars: CharArray?
            if (s != null) {
                decodeStep = (decodeStepNext + 25) % 128
                chars = s.toCharArray()
                decodeStepNext = (decodeStep + 59) % 128
            } else {
                chars = null
            }
            val state = CharDecodeState()
            // The first four entries of decoded act as a repeating key: each later entry is xored
            // with decoded[position % 4] before the call. For example, position 9 uses entry 1.
            val decoded = CharDecodeState.prepare(decodeKey xor 0x75186722ab8e153dL, chars, i)
            // The loop never advances state.position itself. It ends only once the (Any, Any)
            // call, invoked with state twice, has moved position to decoded.size or beyond.
            state.position = 4
            while (true) {
                val position = state.position
                if (position >= decoded.size) {
                    break
                }
                decodeStep = (decodeStepNext + 109) % 128
                val offset = position - 4
                state.offset = offset
                // offset counts from 0 at the first entry after the four key entries; it is stored
                // in state and also passed as a Long.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val offsetLong = offset.toLong()
                val key = decodeKey
                val value = try {
                    var method = MethodRegistry.getCached(-255990192)
                    if (method == null) {
                        val c = (42894 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                        val i2 = ImageFormat.getBitsPerPixel(0) + 29
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val i3 = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 1832
                        val b = (tableSeed and 1).toByte()
                        val b1 = (b - 1).toByte()
                        // With tableSeed odd, b is 1 and b1 is 0, so tableString produces a
                        // one-byte name without reading encodedNames.
                        val name = tableString(b, b1.toShort(), b1.toInt())
                        method = MethodRegistry.resolve(
                            c, i2, i3, 1688611255, false, name,
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
                        )
                    }
                    (method as Method).invoke(null, mixed, offsetLong, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = value
                try {
                    var method = MethodRegistry.getCached(-522305788)
                    if (method == null) {
                        val cpuTime = Process.getElapsedCpuTime()
                        val c = (48761 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)).toChar()
                        val i2 = ImageFormat.getBitsPerPixel(0) + 31
                        val i3 = 2184 - ((Process.getThreadPriority(0) + 20) shr 6)
                        val b: Byte = 0
                        method = MethodRegistry.resolve(
                            c, i2, i3, 1959129315, false,
                            tableString(b, b.toShort(), b.toInt()), arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Requires decoded to hold at least four entries, because the length decoded.size - 4
            // must not be negative.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        // Accepts only values that match the decoded pattern and are 16 characters long.
        private fun isValid(s: String): Boolean {
            // The pattern is decoded again and compiled into a new Regex on every call, and
            // matches requires the whole string to fit, not just a substring. A matching
            // 15-character string is still rejected, and so is a 16-character string that does not
            // match.
            val indexOf = TextUtils.indexOf("", "", 0)
            val result = arrayOfNulls<Any>(1)
            decode("", indexOf, result)
            val pattern = (result[0] as String).intern()
            if (Regex(pattern).matches(s)) {
                callStep = (callStepNext + 7) % 128
                if (s.length == 16) {
                    callStep = (callStepNext + 83) % 128
                    return true
                }
            }
            return false
        }

        /**
         * Must run before decode, which reads decodeKey both for prepare and for each character.
         */
        @JvmStatic
        public fun initKey() {
            decodeKey = 4984030633187664885L
        }

        /**
         * Emits s * 3 + 1 bytes as an ISO-8859-1 string. The first byte is b * 55 + 65, and each
         * later byte subtracts the next encodedNames entry, starting at index i * 4 + 4. For s = 0
         * it returns one byte without reading the table; for s = 2 it yields 7 bytes.
         */
        private fun tableString(b: Byte, s: Short, i: Int): String {
            var current = b * 55 + 65
            val table = encodedNames
            var position = i * 4 + 4
            val last = s * 3
            val out = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                current = position + -last
                position++
            }
            while (true) {
                out[index] = current.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val next = table!![position]
                index++
                position++
                current += -next
            }
        }

        /**
         * Its odd tableSeed makes decode pass b = 1 and b1 = 0 when it builds its first method
         * name.
         */
        @JvmStatic
        public fun initNames() {
            encodedNames = byteArrayOf()
            tableSeed = 199
        }
    }
}
