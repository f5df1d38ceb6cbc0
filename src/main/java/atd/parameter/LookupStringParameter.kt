/*
 * Supplies one device parameter as a string. getDeviceData rebuilds a lookup key with the
 * companion's decode, asks the ValueLookup for the value stored under that key, and wraps the
 * answer in a DeviceParameterResult. decode reads process-wide state held in the companion:
 * encodedNames, byteTable, shortTable, the offsets and decodeKey. The companion's init fills that
 * state through initNames and initTables before any instance can reach decode. Several steps
 * inside decode invoke static methods that it resolves through MethodRegistry, using a numeric id
 * and a name built by tableString.
 */
package atd.parameter

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.cipher.CipherState as ShortDecodeState
import atd.reflect.MethodCache as MethodRegistry
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID
import java.lang.reflect.Method
import atd.source.ApplicationValueSource as ApplicationValueLookup
import atd.source.ValueSource as ValueLookup

/**
 * The lookup source can be injected through the private constructor, while public callers always
 * get one backed by the application.
 */
public class LookupStringParameter private constructor(
    application: Application,
    private val lookup: ValueLookup,
) : getSDKAppID() {

    /**
     * Public entry point: it builds an ApplicationValueLookup over the given application, so
     * callers never supply a lookup themselves.
     */
    public constructor(application: Application) : this(
        application = application,
        lookup = ApplicationValueLookup(application)
    )

    /**
     * Derives decode's six arguments from framework calls made with zero inputs, so those
     * arguments reduce to fixed values. For example, Color.argb(0, 0, 0, 0) is 0, which makes b
     * equal 0. complexToFraction(0, ...) is 0.0, whose sign of 0 gives i2 = 0 - 26 = -26. The
     * decoded key is interned and passed to lookup.getValue. A null answer becomes a Failure with
     * reason NULL_OR_BLANK, and any non-null string is returned unchanged inside
     * Success.StringValue.
     */
    override fun getDeviceData(): DeviceParameterResult {
        // The counters wrap at 128: with callStep at 0, this stores (0 + 39) % 128 = 39.
        callStepNext = (callStep + 39) % 128
        val s = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort()
        val i = 2106178274 + ExpandableListView.getPackedPositionGroup(0L)
        val i1 = -647244222 - Drawable.resolveOpacity(0, 0)
        val b = Color.argb(0, 0, 0, 0).toByte()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val i2 = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) - 26
        // decode writes its result into slot 0 of this one-element array instead of returning it,
        // and the cast below expects a String there.
        val result = arrayOfNulls<Any>(1)
        decode(s, i, i1, b, i2, result)
        val value = lookup.getValue((result[0] as String).intern())

        if (value != null) {
            val step = callStep + 111
            callStepNext = step % 128
            if (step % 2 == 0) {
                val unused: DeviceParameterResult = DeviceParameterResult.Success.StringValue(value)
                throw NullPointerException()
            }
            val success: DeviceParameterResult = DeviceParameterResult.Success.StringValue(value)
            val next = callStepNext + 81
            callStep = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return success
        }
        // Reached only when the lookup returned null.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        callStepNext = (callStep + 5) % 128
        return failure
    }

    public companion object {
        // 0xd9873c72042d0897 as a signed long
        private const val MASK: Long = -0x2678c38dfbd2f769L

        /**
         * Source bytes that tableString walks to build method names; set by initNames.
         */
        private var encodedNames: ByteArray? = null
        private var tableSeed: Int = 0
        /**
         * While this is non-null, decode reads characters from it; otherwise decode falls back to
         * shortTable.
         */
        private var byteTable: ByteArray? = null
        private var tableOffset: Int = 0
        /**
         * Read only when byteTable is null.
         */
        private var shortTable: ShortArray? = null
        private var decodeKey: Int = 0
        /**
         * Passed as the second argument to the first resolved call; xored with MASK, it is also
         * added to the raw table entry that yields the length.
         */
        private var valueOffset: Int = 0
        private var decodeStep: Int = 0
        private var decodeStepNext: Int = 0
        /**
         * Shared by every instance and only ever holds 0..127, because each assignment is a
         * non-negative sum taken modulo 128.
         */
        private var callStep: Int = 0
        private var callStepNext: Int = 0

        /**
         * Runs once when the companion is first used. initNames and initTables must run before any
         * decode, because decode dereferences encodedNames and reads the tables and offsets they
         * set.
         */
        init {
            initNames()
            decodeStep = 0
            decodeStepNext = 1
            callStep = 0
            callStepNext = 1
            initTables()
            KeyEvent.normalizeMetaState(0)
            ViewConfiguration.getMinimumFlingVelocity()
            ViewConfiguration.getGlobalActionKeyTimeout()
            ViewConfiguration.getPressedStateDuration()
            ViewConfiguration.getEdgeSlop()
            val step = callStep + 113
            callStepNext = step % 128
            if (step % 2 == 0) {
                14 / 0
            }
        }

        // Rebuilds a string from the encoded tables and stores it in out[0].
        private fun decode(s: Short, i: Int, i1: Int, b: Byte, i2: Int, out: Array<Any?>) {
            // Gets the character count first by calling a resolved static (Int, Int) method with
            // i2 and valueOffset. A result of -1 means the count must be read from the tables
            // instead. A positive count drives the character loop. A count of zero or below leaves
            // the builder empty, so out[0] becomes an empty string.
            val state = ShortDecodeState()
            val builder = StringBuilder()
            val delta = valueOffset
            // Every reflective step follows one pattern: take the Method cached under a fixed id,
            // and only when getCached returns null call resolve with arguments built here. The
            // Method is then invoked as static, with a null receiver.
            var count: Int = try {
                var method = MethodRegistry.getCached(-1365241712)
                if (method == null) {
                    val c = (Process.myPid() shr 22).toChar()
                    val i3 = KeyEvent.getModifierMetaStateMask().toByte() + 38
                    val i4 = (ViewConfiguration.getWindowTouchSlop() shr 8) + 995
                    val b1 = encodedNames!![2]
                    val name = tableString(b1.toInt(), b1, b1)
                    method = MethodRegistry.resolve(
                        c, i3, i4, 985390967, false, name,
                        arrayOf<Class<*>>(Int::class.java, Int::class.java)
                    )
                }
                (method as Method).invoke(null, i2, delta) as Int
            } catch (e: Throwable) {
                // Method.invoke wraps whatever the target throws in an InvocationTargetException.
                // Rethrowing the cause lets callers see the underlying exception, and any other
                // throwable is rethrown as it is.
                throw e.cause ?: e
            }

            // Taking the table path also moves the start index one entry further on.
            val fromTable = count == -1
            if (fromTable) {
                val step = decodeStepNext + 117
                decodeStep = step % 128
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                // Builds a copy of byteTable in which every byte has passed through a resolved
                // (Int) -> Byte method. Afterwards the copy is only checked for null; the length
                // lookup below reads the original byteTable.
                var bytes = byteTable
                if (bytes != null) {
                    val length = bytes.size
                    val copy = ByteArray(length)
                    var index = 0
                    while (index < length) {
                        val pass = decodeStepNext + 45
                        decodeStep = pass % 128
                        if (pass % 2 != 0) {
                            val source = bytes[index]
                            val unmasked = try {
                                var method = MethodRegistry.getCached(-911273502)
                                if (method == null) {
                                    method = MethodRegistry.resolve(
                                        (View.resolveSize(0, 0) + 20414).toChar(),
                                        37 - View.getDefaultSize(0, 0),
                                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 2739, 1572134405,
                                        false, "", arrayOf<Class<*>>(Int::class.java)
                                    )
                                }
                                (method as Method).invoke(null, source.toInt()) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            copy[index] = unmasked
                            index /= 0
                            continue
                        }
                        val source = bytes[index]
                        val unmasked = try {
                            var method = MethodRegistry.getCached(-911273502)
                            if (method == null) {
                                val c = (20414 - View.getDefaultSize(0, 0)).toChar()
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                method = MethodRegistry.resolve(
                                    c,
                                    38 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                    2739 - View.combineMeasuredStates(0, 0), 1572134405, false, "",
                                    arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, source.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[index] = unmasked
                        index++
                    }
                    bytes = copy
                }
                // bytes is non-null exactly when byteTable is, so this check chooses between the
                // byte table and shortTable.
                if (bytes != null) {
                    val table = byteTable!!
                    val offset = tableOffset
                    val position = try {
                        var method = MethodRegistry.getCached(-1365241712)
                        if (method == null) {
                            val cpuTime = Process.getElapsedCpuTime()
                            val c = (1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)).toChar()
                            val i5 = 37 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                            val i6 = Color.alpha(0) + 995
                            val b1 = encodedNames!![2]
                            val name = tableString(b1.toInt(), b1, b1)
                            method = MethodRegistry.resolve(
                                c, i5, i6, 985390967, false, name,
                                arrayOf<Class<*>>(Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, i, offset) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Only the low 8 bits of MASK reach the result, because the xor is narrowed to
                    // a byte. The sum is narrowed again, so the count lies in -128..127 and a sum
                    // past 127 wraps negative.
                    count = ((table[position].toLong() xor MASK).toInt().toByte()
                            + (valueOffset.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    // Same derivation using shortTable, narrowed to 16 bits. Here only the low 16
                    // bits of MASK matter, and the count lies in -32768..32767.
                    count = ((shortTable!![i + (tableOffset.toLong() xor MASK).toInt()].toLong() xor MASK)
                            .toInt().toShort() + (valueOffset.toLong() xor MASK).toInt()).toShort().toInt()
                    decodeStepNext = (decodeStep + 69) % 128
                }
            }

            // Nothing is appended when the count is zero or below.
            if (count > 0) {
                var step = decodeStep
                decodeStepNext = (step + 63) % 128
                // The table is read backwards from start. Writing the MASK-adjusted tableOffset as
                // t, start is i + count - 2 + t. For i = 10 and count = 3 that gives 11 + t, or 12
                // + t when the count came from the tables.
                val start = i + count - 2 + (tableOffset.toLong() xor MASK).toInt()
                val extra: Int
                if (!fromTable) {
                    extra = 0
                } else {
                    step += 105
                    decodeStepNext = step % 128
                    extra = 1
                }
                state.index = start + extra
                val key = decodeKey
                // A resolved four-argument static method receives the state, i1, decodeKey and the
                // builder, and its return value is cast to StringBuilder. The first character
                // appended is whatever that call left in state.current.
                val appended = try {
                    var method = MethodRegistry.getCached(1965429724)
                    if (method == null) {
                        val complex = TypedValue.complexToFloat(0)
                        val c = (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1).toChar()
                        val i7 = 43 - View.resolveSize(0, 0)
                        val i8 = 615 - TextUtils.indexOf("", "")
                        val b1 = encodedNames!![2]
                        val name = tableString((b1 + 1).toByte().toInt(), b1, b1)
                        method = MethodRegistry.resolve(
                            c, i7, i8, -516039621, false, name,
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, i1, key, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current

                // This masked copy only decides useBytes; the loop below reads byteTable itself
                // and masks each entry as it goes.
                var bytes = byteTable
                if (bytes != null) {
                    val length = bytes.size
                    val copy = ByteArray(length)
                    for (j in 0 until length) {
                        copy[j] = (bytes[j].toLong() xor MASK).toInt().toByte()
                    }
                    bytes = copy
                }
                val useBytes = bytes != null
                // The first character is already in the builder, so counting starts at 1 and the
                // loop appends count - 1 more characters.
                state.count = 1
                decodeStep = (decodeStepNext + 11) % 128
                while (state.count < count) {
                    if (useBytes) {
                        // Each character is the previous character's code plus a delta: the masked
                        // entry plus s, narrowed to the table's width, then xored with b. With
                        // previous 'A' (65), a masked entry of 3, s = 0 and b = 0, the next
                        // character is 68, 'D'.
                        val b1 = (byteTable!![state.index--].toLong() xor MASK).toInt().toByte()
                        state.current = (state.previous.code + ((b1 + s).toByte().toInt() xor b.toInt())).toChar()
                    } else {
                        val s1 = (shortTable!![state.index--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code + ((s1 + s).toShort().toInt() xor b.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // The array slot is decode's only output.
            out[0] = builder.toString()
        }

        /**
         * Sets the offsets and decodeKey that decode reads, and leaves byteTable non-null, which
         * sends decode down the byte-table path rather than shortTable.
         */
        @JvmStatic
        public fun initTables() {
            tableOffset = -2040836727
            valueOffset = 70060174
            decodeKey = 582558389
            byteTable = byteArrayOf()
        }

        /**
         * Builds an ISO-8859-1 string of b * 2 + 1 bytes, where each byte becomes exactly one
         * char. The first byte is 121 - i * 4, and each later byte adds the next encodedNames
         * entry, starting at index b1 * 2 + 4. For b = 2 it emits 5 bytes and reads 4 entries. For
         * b = 0 it returns one byte without touching the table.
         */
        private fun tableString(i: Int, b: Byte, b1: Byte): String {
            val last = b * 2
            var current = 121 - i * 4
            val table = encodedNames
            var position = b1 * 2 + 4
            val out = ByteArray(last + 1)
            var index = 0
            // With no table, the first byte is taken from the start position plus the length
            // instead.
            if (table == null) {
                current = position + last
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
                current += next
            }
        }

        /**
         * Gives tableString its source bytes and sets tableSeed; the companion's init calls it
         * before initTables.
         */
        @JvmStatic
        public fun initNames() {
            encodedNames = byteArrayOf()
            tableSeed = 58
        }
    }
}
