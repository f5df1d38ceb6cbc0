/*
 * Produces a boolean device parameter by reading one setting from a settings reader and converting
 * its text. getDeviceData first calls the companion's decodeString to rebuild the setting key,
 * then passes the interned key to the reader. decodeString substitutes character pairs through a
 * grid whose cells and width come from cipherTable and gridWidthKey, then XORs every character.
 * The companion init must run initNameBytes and initCipherTable before any decode, because
 * decodeName and decodeString read the data they set. Helper methods for the cell and index work
 * are fetched from MethodCache by number, and are loaded through MethodCache.load when the lookup
 * yields null.
 */
package atd.parameter

import android.app.Application
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.concurrent.futures.a_2
import atd.cipher.CipherState
import atd.reflect.MethodCache
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID
import java.lang.reflect.Method
import atd.source.ApplicationValueSource as ApplicationSettingsReader
import atd.source.ValueSource as SettingsReader

/**
 * Device parameter that reads a setting under an encoded key and reports it as a boolean.
 */
class BooleanSettingParameter private constructor(
    application: Application,
    private val settingsReader: SettingsReader
) : getSDKAppID() {

    /**
     * The public constructor reads settings through an ApplicationSettingsReader built from the
     * same application; the private one accepts any SettingsReader.
     */
    constructor(application: Application) : this(application, ApplicationSettingsReader(application))

    /**
     * A success value comes back only when the reader finds the setting and the conversion yields
     * non-null; a null at either step ends in the NULL_OR_BLANK failure.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val reader = settingsReader
        // Color.argb(0, 0, 0, 0) packs every channel as zero and returns 0, so length is 21, the
        // number of characters decodeString produces.
        val length = 21 - Color.argb(0, 0, 0, 0)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // The key is 50 minus the sign of the thread CPU time, so it is 49 for any positive time
        // and 50 when the time is exactly 0.
        val key = (50 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toByte()
        // decodeString writes its result into out[0], so this one-slot array serves as an output
        // parameter.
        val out = arrayOfNulls<Any>(1)
        decodeString("", length, key, out)
        val setting = reader.read((out[0] as String).intern())
        if (setting != null) {
            branchMark = (branchSeed + 117) % 128
            // The raw setting is handed to getSDKReferenceNumber for conversion, and a null return
            // falls through to the failure below.
            val value = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(setting)
            if (value != null) {
                // branchSeed is set to 46 by the companion init and never reassigned, so next is
                // 105, which is odd, and the method returns a_2.f(value).
                val next = branchSeed + 59
                branchMark = next % 128
                if (next % 2 == 0) {
                    DeviceParameterResult.Success.BooleanValue(value)
                    throw NullPointerException()
                }
                return a_2.f(value)
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * Byte source that decodeName walks, subtracting each byte from a running value; filled by
         * initNameBytes.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * This char is mapped through a runtime-resolved helper into the grid width used for every
         * row and column calculation in decodeString.
         */
        private var gridWidthKey = '\u0000'
        /**
         * The grid is read row by row, with each cell at row * width + column; decodeString maps
         * every char through a helper before using it.
         */
        private var cipherTable: CharArray? = null
        private var decodeBranchSeed = 0
        private var decodeBranchMark = 0
        /**
         * branchSeed is read by getDeviceData's parity check and ends at 46 once init has run.
         */
        private var branchSeed = 0
        private var branchMark = 0

        /**
         * nameBytes is filled first, then the counters are reset and the table is filled, so both
         * decoders have their data before any call; the last step sets branchSeed to (1 + 45) %
         * 128 = 46.
         */
        init {
            initNameBytes()
            decodeBranchSeed = 0
            decodeBranchMark = 1
            branchSeed = 0
            branchMark = 1
            initCipherTable()
            ViewConfiguration.getMaximumFlingVelocity()
            TextUtils.indexOf("", "", 0, 0)
            branchSeed = (branchMark + 45) % 128
        }

        /**
         * Decodes an encoded string of [length] characters with [key] and stores the result in out[0].
         * Character pairs are substituted through the cipher table, whose characters and width are
         * first mapped through methods resolved at runtime.
         */
        private fun decodeString(encoded: String?, length: Int, key: Byte, out: Array<Any?>) {
            // A null encoded string leaves input null, and the later reads of input assert that it
            // is non-null.
            val input: CharArray?
            if (encoded != null) {
                decodeBranchMark = (decodeBranchSeed + 29) % 128
                input = encoded.toCharArray()
            } else {
                input = null
            }
            // The CipherState carries the current pair index, its two characters and their rows
            // and columns between this method and the helper methods it invokes.
            val state = CipherState()
            var table = cipherTable
            // The table is copied char by char through the helper, so this method leaves
            // cipherTable unchanged; table then refers to the mapped copy.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (tableIndex in 0 until size) {
                    val tableChar = table[tableIndex]
                    val mappedChar = try {
                        val args = arrayOf<Any?>(tableChar.code)
                        // The helper is fetched by numeric id, and only when the lookup yields
                        // null is it loaded with an int parameter type and a name built by
                        // decodeName.
                        var method = MethodCache.lookup(1124581029)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            // PointF.length(0, 0) is 0, so loaderChar is 9933; the shifted
                            // key-repeat timeout is 0 for any timeout below 65536, giving offset
                            // 28; resolveOpacity(0, 0) returns 0, giving length 967.
                            val loaderChar = (9933 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)).toChar()
                            val loaderOffset = 28 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val loaderLength = Drawable.resolveOpacity(0, 0) + 967
                            val lengthArg: Byte = 0
                            val startArg = (lengthArg - 1).toByte()
                            method = MethodCache.load(loaderChar, loaderOffset, loaderLength, -686001854, false,
                                decodeName(lengthArg.toShort(), startArg.toInt(), (startArg + 1).toByte().toInt()),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps an exception thrown by a helper, so its cause is
                        // rethrown when present, otherwise the throwable itself.
                        throw e.cause ?: e
                    }
                    mapped[tableIndex] = mappedChar
                }
                table = mapped
            }
            // The width uses the same helper as the table chars, and for timeouts below 65536 the
            // loader arguments work out to the same 9933, 28 and 967 as above.
            val widthKey = gridWidthKey
            val width = try {
                val args = arrayOf<Any?>(widthKey.code)
                var method = MethodCache.lookup(1124581029)
                if (method == null) {
                    val loaderChar = ((ViewConfiguration.getTapTimeout() shr 16) + 9933).toChar()
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val loaderOffset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 28
                    val loaderLength = 967 - TextUtils.getTrimmedLength("")
                    val lengthArg: Byte = 0
                    val startArg = (lengthArg - 1).toByte()
                    method = MethodCache.load(loaderChar, loaderOffset, loaderLength, -686001854, false,
                        decodeName(lengthArg.toShort(), startArg.toInt(), (startArg + 1).toByte().toInt()),
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // With an odd length, the last char has no partner and is only shifted down by key;
            // for length 21, pairEnd is 20, so index 20 is set here and the pairs cover indices 0
            // through 19.
            val result = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (input!![pairEnd].code - key).toChar()
            } else {
                pairEnd = length
            }
            // Pairs are read from state.index, and position advances to state.index + 2 after each
            // one, so the loop stops once the index reaches pairEnd.
            if (pairEnd > 1) {
                var position = 0
                while (true) {
                    state.index = position
                    var index = state.index
                    if (index >= pairEnd) {
                        break
                    }
                    val first = input!![index]
                    state.first = first
                    val second = input[index + 1]
                    state.second = second
                    // Two identical characters skip the grid, and each is shifted down by key, as
                    // the odd tail is.
                    if (first == second) {
                        decodeBranchSeed = (decodeBranchMark + 95) % 128
                        result[index] = (first.code - key).toChar()
                        index++
                        result[index] = (second.code - key).toChar()
                    } else {
                        // The helper gets 13 arguments in repeating groups of two state slots and
                        // then the width, ending with state, matching its 13 parameter types; its
                        // Int result is compared with state.column2, which is read after the call.
                        val column = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = width.code
                            args[10] = state
                            args[9] = state
                            args[8] = width.code
                            args[7] = state
                            args[6] = state
                            args[5] = width.code
                            args[4] = state
                            args[3] = state
                            args[2] = width.code
                            args[1] = state
                            args[0] = state
                            var method = MethodCache.lookup(-555558147)
                            if (method == null) {
                                val complexToFloat = TypedValue.complexToFloat(0)
                                // complexToFloat(0) is 0, so loaderChar is 32861; argb of zeros
                                // gives offset 28; a packed position of 0 has type 0, giving
                                // length 2271.
                                val loaderChar = ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                                        + 32861).toChar()
                                val loaderOffset = 28 - Color.argb(0, 0, 0, 0)
                                val loaderLength = 2271 - ExpandableListView.getPackedPositionType(0L)
                                val lengthArg: Byte = 0
                                val startArg = (lengthArg - 1).toByte()
                                val name = decodeName(lengthArg.toShort(), startArg.toInt(), (-startArg).toByte().toInt())
                                val types = arrayOfNulls<Class<*>>(13)
                                types[0] = Any::class.java
                                types[1] = Any::class.java
                                val intType = Int::class.javaPrimitiveType
                                types[2] = intType
                                types[3] = Any::class.java
                                types[4] = Any::class.java
                                types[5] = intType
                                types[6] = Any::class.java
                                types[7] = Any::class.java
                                types[8] = intType
                                types[9] = Any::class.java
                                types[10] = Any::class.java
                                types[11] = intType
                                types[12] = Any::class.java
                                method = MethodCache.load(loaderChar, loaderOffset, loaderLength, 1257837850, false, name, types)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val column2 = state.column2
                        // When the columns match, the first cell index comes from another helper,
                        // and the second is computed directly as row2 * width + column2.
                        if (column == column2) {
                            val firstTableIndex = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = width.code
                                args[8] = state
                                args[7] = width.code
                                args[6] = width.code
                                args[5] = state
                                args[4] = state
                                args[3] = width.code
                                args[2] = width.code
                                args[1] = state
                                args[0] = state
                                var method = MethodCache.lookup(-109309472)
                                if (method == null) {
                                    // indexOf on empty strings returns 0, so loaderChar is 45582;
                                    // the max key code and the edge slop shifted right by 16 are 0
                                    // when below 65536, giving offset 24 and length 242.
                                    val loaderChar = (TextUtils.indexOf("", "", 0) + 45582).toChar()
                                    val loaderOffset = 24 - (KeyEvent.getMaxKeyCode() shr 16)
                                    val loaderLength = 242 - (ViewConfiguration.getEdgeSlop() shr 16)
                                    val types = arrayOfNulls<Class<*>>(11)
                                    types[0] = Any::class.java
                                    types[1] = Any::class.java
                                    val intType = Int::class.javaPrimitiveType
                                    types[2] = intType
                                    types[3] = intType
                                    types[4] = Any::class.java
                                    types[5] = Any::class.java
                                    types[6] = intType
                                    types[7] = intType
                                    types[8] = Any::class.java
                                    types[9] = intType
                                    types[10] = Any::class.java
                                    method = MethodCache.load(loaderChar, loaderOffset, loaderLength, 1835523591, false, "",
                                        types)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // For example, width 5, row2 2 and column2 3 give index 2 * 5 + 3 =
                            // 13.
                            val secondTableIndex = state.row2 * width.code + state.column2
                            val pairIndex = state.index
                            result[pairIndex] = table!![firstTableIndex]
                            result[pairIndex + 1] = table[secondTableIndex]
                            decodeBranchMark = (decodeBranchSeed + 79) % 128
                        } else {
                            // When both chars share a row, each column is replaced by a_2.c of
                            // that column and the width before the cells are read from that row.
                            val row1 = state.row1
                            val row2 = state.row2
                            if (row1 == row2) {
                                state.column1 = a_2.c(state.column1, width.code, 1, width.code)
                                val shiftedColumn1 = state.column1
                                state.column2 = a_2.c(column2, width.code, 1, width.code)
                                val shiftedColumn2 = state.column2
                                val pairIndex = state.index
                                result[pairIndex] = table!![row1 * width.code + shiftedColumn1]
                                result[pairIndex + 1] = table[row2 * width.code + shiftedColumn2]
                            } else {
                                // When the row and the column both differ, each char takes the
                                // cell in its own row at the other char's column; width 5, rows 0
                                // and 2 and columns 1 and 4 give cells 0 * 5 + 4 = 4 and 2 * 5 + 1
                                // = 11.
                                val secondTableIndex = row2 * width.code + state.column1
                                val pairIndex = state.index
                                result[pairIndex] = table!![row1 * width.code
                                        + column2]
                                result[pairIndex + 1] = table[secondTableIndex]
                            }
                        }
                    }
                    // The next pair starts two past the index held in state, not past position, so
                    // an index that a helper changes in state carries through.
                    position = state.index + 2
                }
            }
            // As the last step, every output char is XORed with 0x359a, including the odd tail and
            // identical pairs.
            for (resultIndex in 0 until length) {
                result[resultIndex] = (result[resultIndex].code xor 0x359a).toChar()
            }
            // The decoded text goes into out[0], where getDeviceData reads it as a String.
            out[0] = String(result)
        }

        @JvmStatic
        fun initCipherTable() {
            // Sets the table and width key that decodeString maps through the helper on each call.
            cipherTable = charArrayOf()
            gridWidthKey = '\u769b'
        }

        /** Decodes a method name from [nameBytes]. */
        private fun decodeName(length: Short, start: Int, seed: Int): String {
            // size is 1 - 4 * length, so length 0 yields one byte and length -2 yields nine.
            val source = nameBytes
            val size = 1 - length * 4
            var value = seed + 99
            var position = start + 4
            val bytes = ByteArray(size)
            var written = 0
            // Without a source, the starting value is replaced by position minus value.
            if (source == null) {
                value = position + -value
            }
            // Each pass writes the current value and returns once size bytes exist; otherwise it
            // subtracts the next source byte, the first read being at start + 5 because position
            // is incremented before the read.
            while (true) {
                position++
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == size) {
                    // ISO-8859-1 maps each byte to one char, so the name has exactly size
                    // characters.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val delta = source!![position]
                written = next
                value += -delta
            }
        }

        @JvmStatic
        fun initNameBytes() {
            // Fills the byte source that decodeName reads; the companion init calls this before
            // anything that decodes a name.
            nameBytes = byteArrayOf()
            nameSeed = 93
        }
    }
}
