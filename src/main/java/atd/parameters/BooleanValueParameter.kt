/*
 * Collects one device parameter on Android 11 (API 30) and above by reading a value through a
 * ValueReader and parsing it as a boolean. collect() first builds the lookup key at run time with
 * the companion's decode, which runs a pair-wise table substitution and then an XOR pass, and
 * passes that key to the reader. decode resolves helper methods through MethodLoader, cached by
 * integer id, and buildName builds their names from nameBytes. The companion init runs
 * initNameData and initTable before any decode, because decode and buildName read the name bytes,
 * table and width these set; the counters are static state shared by all calls.
 */
package atd.parameters

import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.concurrent.futures.a_2
import atd.cipher.CipherState
import atd.reflect.MethodCache as MethodLoader
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.ParameterValues
import java.lang.reflect.Method
import atd.source.ApplicationValueSource as ApplicationValueReader
import atd.source.ValueSource as ValueReader

/**
 * Device parameter that reads a value through a [ValueReader] and reports it as a boolean.
 */
class BooleanValueParameter private constructor(
    application: Application,
    private val reader: ValueReader,
) : DeviceParameter() {

    /**
     * Public entry point: builds an ApplicationValueReader over the same application and passes it
     * on as the reader.
     */
    constructor(application: Application) : this(application, ApplicationValueReader(application))

    /**
     * @return a [DeviceParameterResult] that contains either success with the parameter value or a
     * failure:
     * [DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED] if the API level is below 30,
     * [DeviceParameterResult.Failure.Reason.NULL_OR_BLANK] if no boolean value could be read.
     */
    override fun collect(): DeviceParameterResult {
        // Counter bookkeeping only; nothing in collect reads callCounter afterwards.
        callCounter = (callCounterNext + 21) % 128
        // Below API 30 the method returns at once, without decoding a key or calling the reader.
        if (Build.VERSION.SDK_INT < 30) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        val reader = this.reader
        // getFadingEdgeLength() shr 16 is 0 for any length under 65536, so 15 characters are
        // decoded in that case.
        val length = 15 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        // Android thread priorities run from -20 to 19, so priority + 20 is 0 to 39, the shift by
        // 6 gives 0, and the offset is 38.
        val offset = (((Process.getThreadPriority(0) + 20) shr 6) + 38).toByte()
        val out = arrayOfNulls<Any>(1)
        // decode writes its result into out[0]; that string is interned and used as the reader
        // key.
        decode("", length, offset, out)
        val value = reader.read((out[0] as String).intern())
        // A null value, or one that parseBoolean cannot turn into a boolean, falls through to the
        // NULL_OR_BLANK failure.
        if (value != null) {
            val parsed = ParameterValues.parseBoolean(value)
            if (parsed != null) {
                // The result of a_2.f on the parsed boolean is what collect returns on success.
                val success = a_2.f(parsed)
                val next = callCounterNext + 103
                callCounter = next % 128
                if (next % 2 != 0) {
                    val unused = 43 / 0
                }
                return success
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    /**
     * Has no state; init constructs one instance with a zero byte flag.
     */
    class Holder private constructor() {
        constructor(flag: Byte) : this()
    }

    companion object {

        /**
         * Deltas that buildName adds to its running byte value; set by initNameData.
         */
        private var nameBytes: ByteArray? = null

        /**
         * decode uses its low two bits as buildName's seed; with the value 69 set by initNameData,
         * 69 and 3 is 1, so seed is 1 and count is 0.
         */
        private var nameSeed = 0

        /**
         * Passed through the reflective char helper to get the grid width used in every row *
         * width + column index.
         */
        private var tableWidth = '\u0000'

        /**
         * Source grid that decode maps character by character before its pair lookups; set by
         * initTable.
         */
        private var table: CharArray? = null

        /**
         * Shared with decodeCounterNext across decode calls; its parity picks the XOR key in the
         * last pass.
         */
        private var decodeCounter = 0

        private var decodeCounterNext = 0

        private var callCounter = 0

        private var callCounterNext = 0

        /**
         * Order matters: initNameData and initTable must run before the first decode, and collect
         * depends on both.
         */
        init {
            nameSeed = 0
            initNameData()
            decodeCounter = 0
            decodeCounterNext = 1
            callCounter = 0
            callCounterNext = 1
            initTable()
            ExpandableListView.getPackedPositionChild(0L)
            Color.red(0)
            Holder(0.toByte())
            val next = callCounter + 63
            callCounterNext = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
        }

        /**
         * Decodes [encoded] with the substitution table and stores the resulting string in out[0].
         */
        private fun decode(encoded: String?, length: Int, offset: Byte, out: Array<Any?>) {
            // chars is null when encoded is null, so any path that reads chars!! (an odd length or
            // at least one pair) would then throw.
            val chars = encoded?.toCharArray()
            val state = CipherState()
            // Each table character is mapped through the helper into a new array; only the local
            // grid is replaced, and the table field keeps its original characters.
            var grid: CharArray? = table
            if (grid != null) {
                val size = grid.size
                val decoded = CharArray(size)
                for (i in 0 until size) {
                    val c = grid[i]
                    val ch: Char
                    try {
                        val args = arrayOf<Any?>(c.code)
                        // A cache hit skips the load; on a miss the method is loaded from key,
                        // length and position, with a one-character name from buildName because
                        // count is 0.
                        var method = MethodLoader.cached(1124581029)
                        if (method == null) {
                            val key = (TextUtils.lastIndexOf("", '0', 0, 0) + 9934).toChar()
                            val nameLength = MotionEvent.axisFromString("") + 29
                            val position = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 967
                            val seed = (nameSeed and 3).toByte()
                            val count = (seed - 1).toByte()
                            method = MethodLoader.load(
                                key, nameLength, position, -686001854, false,
                                buildName(seed, count.toInt(), count.toInt()), arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        ch = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a helper's exception in InvocationTargetException,
                        // so rethrowing the cause surfaces the helper's own exception.
                        throw e.cause ?: e
                    }
                    decoded[i] = ch
                }
                grid = decoded
            }
            // Same helper, same cache id as the grid mapping, now applied to the width character.
            val widthChar = tableWidth
            val width: Char
            try {
                val args = arrayOf<Any?>(widthChar.code)
                var method = MethodLoader.cached(1124581029)
                if (method == null) {
                    val key = (Color.red(0) + 9933).toChar()
                    val nameLength = TextUtils.getOffsetBefore("", 0) + 28
                    val position = 966 - KeyEvent.getModifierMetaStateMask().toByte()
                    val seed = (nameSeed and 3).toByte()
                    val count = (seed - 1).toByte()
                    method = MethodLoader.load(
                        key, nameLength, position, -686001854, false,
                        buildName(seed, count.toInt(), count.toInt()), arrayOf<Class<*>>(Int::class.java)
                    )
                }
                width = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val result = CharArray(length)
            val pairEnd: Int
            // For an odd length the last character is decoded on its own by subtracting offset;
            // for 15, index 14 is done here and indexes 0 to 13 form 7 pairs.
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (chars!![pairEnd].code - offset).toChar()
            } else {
                pairEnd = length
            }
            // At least two characters are needed to form a pair.
            if (pairEnd > 1) {
                state.index = 0
                while (true) {
                    var index = state.index
                    if (index >= pairEnd) {
                        break
                    }
                    var counter = (decodeCounterNext + 117) % 128
                    decodeCounter = counter
                    val first = chars!![index]
                    state.first = first
                    val second = chars[index + 1]
                    state.second = second
                    // Two equal characters skip the table and are each shifted back by offset.
                    if (first == second) {
                        counter += 63
                        decodeCounterNext = counter % 128
                        result[index] = (first.code - offset).toChar()
                        index++
                        result[index] = (second.code - offset).toChar()
                    } else {
                        // The helper gets state and width; after the call, the code reads the rows
                        // and columns it needs from state.
                        val column: Int
                        try {
                            val args = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code, state,
                                state, width.code, state, state, width.code, state
                            )
                            var method = MethodLoader.cached(-555558147)
                            if (method == null) {
                                val key = (Color.blue(0) + 32861).toChar()
                                val nameLength = 28 - TextUtils.indexOf("", "", 0)
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val position = (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 2270
                                val seed: Byte = 0
                                val count = seed
                                val name = buildName(seed, count.toInt(), count.toInt())
                                val intType = Int::class.java
                                val types = arrayOf<Class<*>>(
                                    Any::class.java, Any::class.java, intType, Any::class.java, Any::class.java,
                                    intType, Any::class.java, Any::class.java, intType, Any::class.java,
                                    Any::class.java, intType, Any::class.java
                                )
                                method = MethodLoader.load(key, nameLength, position, 1257837850, false, name, types)
                            }
                            column = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Matching column: the first output index comes from a second helper, and
                        // the second is secondRow * width + secondColumn.
                        if (column == secondColumn) {
                            val firstIndex: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state
                                )
                                var method = MethodLoader.cached(-109309472)
                                if (method == null) {
                                    val key = (45582 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                                    val elapsed = SystemClock.elapsedRealtime()
                                    val nameLength = (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 23
                                    val position = 242 - View.resolveSizeAndState(0, 0, 0)
                                    val intType = Int::class.java
                                    val types = arrayOf<Class<*>>(
                                        Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                        Any::class.java, intType, intType, Any::class.java, intType, Any::class.java
                                    )
                                    method = MethodLoader.load(key, nameLength, position, 1835523591, false, "", types)
                                }
                                firstIndex = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width.code + state.secondColumn
                            val at = state.index
                            result[at] = grid!![firstIndex]
                            result[at + 1] = grid[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same row: each column is replaced by a_2.c(column, width, 1, width)
                            // and both characters are read from that row at the new columns.
                            if (firstRow == secondRow) {
                                decodeCounter = (decodeCounterNext + 31) % 128
                                state.firstColumn = a_2.c(state.firstColumn, width.code, 1, width.code)
                                val firstColumn = state.firstColumn
                                state.secondColumn = a_2.c(secondColumn, width.code, 1, width.code)
                                val shiftedSecondColumn = state.secondColumn
                                val at = state.index
                                result[at] = grid!![firstRow * width.code + firstColumn]
                                result[at + 1] = grid[secondRow * width.code + shiftedSecondColumn]
                            } else {
                                val secondIndex = secondRow * width.code + state.firstColumn
                                val at = state.index
                                result[at] = grid!![firstRow * width.code + secondColumn]
                                result[at + 1] = grid[secondIndex]
                            }
                        }
                    }
                    // Moves to the next pair; the loop ends once index reaches pairEnd.
                    state.index += 2
                }
            }
            // decodeCounter does not change in this loop, so every step takes the same branch: for
            // an odd step each character is XORed with 0x359a; for an even one only result[0] is
            // XORed with 0x5e84, and the jump by 71 ends the loop for any length up to 71.
            var i = 0
            while (i < length) {
                val step = decodeCounter + 43
                decodeCounterNext = step % 128
                if (step % 2 == 0) {
                    result[i] = (result[i].code xor 0x5e84).toChar()
                    i += 71
                    continue
                }
                result[i] = (result[i].code xor 0x359a).toChar()
                i++
            }
            // The caller reads the decoded string from out[0].
            out[0] = String(result)
        }

        @JvmStatic
        fun initTable() {
            // Sets the table and width that decode reads.
            table = charArrayOf()
            tableWidth = '\u769b'
        }

        /**
         * Builds a string from [nameBytes], one byte per character.
         */
        private fun buildName(seed: Byte, count: Int, start: Int): String {
            // The first output byte is 100 - seed; each later byte adds nameBytes[position] to the
            // running value, starting at position 4 - start * 4.
            var value = 100 - seed
            val bytes = nameBytes
            var position = 4 - start * 4
            // Output length is count * 2 + 1; with count 0 only one byte is written and nameBytes
            // is never indexed.
            val size = count * 2 + 1
            val out = ByteArray(size)
            var written: Int
            // With null bytes, value and position are reset; bytes!! is reached only when size is
            // above 1.
            if (bytes == null) {
                value = size + position
                position++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                out[written] = value.toByte()
                if (++written == size) {
                    // This String(byte[], int) constructor builds each character with the given
                    // high byte, here 0, and the byte's unsigned value as the low byte.
                    return java.lang.String(out, 0).toString()
                }
                value += bytes!![position]
                position++
            }
        }

        @JvmStatic
        fun initNameData() {
            // Sets the deltas and seed read by buildName and decode; init calls it before
            // initTable.
            nameBytes = byteArrayOf()
            nameSeed = 69
        }
    }
}
