/*
 * Reports whether the device's Wi-Fi hardware supports the 6 GHz band, as a nullable Boolean. The
 * value getter builds a system service name with the companion's decodeString, asks the
 * application context for that service and calls is6GHzBandSupported only when a WifiManager comes
 * back, giving null otherwise. decodeString turns the input into output two characters at a time
 * through a square table, using reflective helpers resolved through MethodCache, then XORs every
 * character with a fixed mask. The companion's counters are rewritten by every decode and every
 * getter call, and all instances share them.
 */
package atd.wifi

import android.app.Application
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.net.wifi.WifiManager
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.CipherState as PairDecodeState
import atd.reflect.MethodCache
import java.lang.reflect.Method

/**
 * Holds only the application, which serves as the Context whose system services are queried each
 * time value is read.
 */
class Wifi6GhzBandSupport(
    private val application: Application,
): BooleanParameter {

    companion object {
        private var stringKey: ByteArray? = null
        private var stringSeed: Int = 247
        /**
         * Builds count * 4 + 1 bytes. Each byte is a running sum that starts at offset + 99 and
         * adds successive stringKey bytes from position base * 3 + 4, read as ISO-8859-1. With
         * count 0 the loop stops after one byte, so stringKey is never indexed.
         */
        private fun decodeText(base: Int, count: Short, offset: Short): String {
            val len = count * 4 + 1
            var idx = base * 3 + 4
            var value = offset + 99
            val buf = ByteArray(len)
            var index = 0
            while (true) {
                val tmp = stringKey
                if (tmp == null)
                    value += idx++
                buf[index++] = value.toByte()
                if (index == len)
                    break
                value += tmp!![idx++]
            }
            return String(buf, Charsets.ISO_8859_1)
        }
        /**
         * Runs when the companion is first loaded, so stringKey is set before any decodeText call
         * from decodeString.
         */
        init {
            initStrings()
        }
        @JvmStatic
        fun initStrings() {
            stringKey = byteArrayOf()
            stringSeed = 247

        }

        /**
         * recursionIndex and callIndex are counters kept in 0..127 by % 128 and rewritten in turn
         * as decodeString runs.
         */
        private var recursionIndex: Int = 0
        private var callIndex: Int = 1
        private var deviceDataIndex: Int = 0
        private var referenceIndex: Int = 1
        /**
         * charTable is the source of the substitution table, and charKey, mapped through the same
         * helper, gives the table's width.
         */
        private var charTable: CharArray? = charArrayOf()
        private var charKey: Char = '\u769d'

        // Decodes the text pair by pair through the substitution table.
        private fun decodeString(text: String?, length: Int, shift: Byte, out: Array<Any?>) {
            // chars is null when text is null. Every later read goes through chars!!, so a null
            // text only works when length is 0 and no character is touched.
            val chars = if (text != null) {
                callIndex = (recursionIndex + 79) % 128
                text.toCharArray()
            } else null
            // The pair loop reads the row and column fields of state but never assigns them here;
            // state is passed to the reflective helpers, and those fields are read back
            // afterwards.
            val state = PairDecodeState()
            val source = charTable
            // table is a copy of charTable with each character mapped through the helper cached
            // under 1124581029. When charTable is null, table stays null.
            val table = if (source != null) {
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    mapped[index] = try {
                        // MethodCache is tried first, and the helper is resolved only on a miss.
                        // The platform calls below only feed the resolve arguments.
                        var method = MethodCache.getCached(1124581029)
                        if (method == null) {
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val pointLength = PointF.length(0.0f, 0.0f)
                            method = MethodCache.resolve(
                                (9934 - zoomTimeout.compareTo(0L)).toChar(),
                                28 - fraction.compareTo(0.0f),
                                pointLength.compareTo(0.0f) + 967,
                                -686001854,
                                false,
                                decodeText(0, 0, 0),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                            )
                        }
                        (method as Method).invoke(null, source[index].code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's own exception, so rethrowing the cause
                        // lets the caller see the original exception.
                        throw e.cause ?: e
                    }
                }
                mapped
            } else source
            // Uses the same helper as the table entries, applied to charKey. The code of the
            // result becomes the table width.
            val tableKey = try {
                var method = MethodCache.getCached(1124581029)
                if (method == null) {
                    val pointLength = PointF.length(0.0f, 0.0f)
                    method = MethodCache.resolve(
                        (TextUtils.getTrimmedLength("") + 9933).toChar(),
                        28 - TextUtils.indexOf("", ""),
                        pointLength.compareTo(0.0f) + 967,
                        -686001854,
                        false,
                        decodeText(0, 0, 0),
                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                    )
                }
                (method as Method).invoke(null, charKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Table positions are row * width + column; for example, width 5, row 2 and column 3
            // give index 13.
            val width = tableKey.code
            val raw = CharArray(length)
            var count: Int
            if (length % 2 != 0) {
                val next = recursionIndex + 25
                callIndex = next % 128
                if (next % 2 == 0) {
                    count = length + 12
                    raw[count] = (chars!![count].code * shift).toChar()
                } else {
                    // For an odd length with an odd counter sum, the unpaired last character is
                    // only shifted down by shift, and count drops to length - 1. For example,
                    // length 7 gives count 6, so the pairs are 0–1, 2–3 and 4–5.
                    count = length - 1
                    raw[count] = (chars!![count].code - shift).toChar()
                }
            } else {
                count = length
            }
            // With count 0 or 1 no pair is processed, and the method goes straight to the final
            // XOR.
            if (count > 1) {
                state.index = 0
                while (state.index < count) {
                    callIndex = (recursionIndex + 121) % 128
                    val tmp = state.index
                    val char1 = chars!![tmp]
                    state.first = char1
                    val char2 = chars[tmp + 1]
                    state.second = char2
                    // A pair of identical characters skips the table and is only shifted down by
                    // shift.
                    if (char1 == char2) {
                        raw[tmp] = (char1.code - shift).toChar()
                        raw[tmp + 1] = (char2.code - shift).toChar()
                    } else {
                        // The helper cached under -555558147 gets state and width and returns a
                        // column, which is compared with state.secondColumn to choose the case.
                        val column = try {
                            var method = MethodCache.getCached(-555558147)
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                method = MethodCache.resolve(
                                    (View.resolveSize(0, 0) + 32861).toChar(),
                                    29 - maxVolume.compareTo(0.0f),
                                    ((Process.getThreadPriority(0) + 20) shr 6) + 2271,
                                    1257837850,
                                    false,
                                    decodeText(0, 0, 1),
                                    arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java
                                    )
                                )
                            }
                            (method as Method).invoke(
                                null, state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Same column: the first output comes from a table index computed by a
                        // helper, and the second from secondRow * width + secondColumn.
                        if (column == secondColumn) {
                            val firstIndex = try {
                                var method = MethodCache.getCached(-109309472)
                                if (method == null) {
                                    method = MethodCache.resolve(
                                        (45581 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                        24 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                        TextUtils.getCapsMode("", 0, 0) + 242,
                                        1835523591,
                                        false,
                                        "",
                                        arrayOf<Class<*>?>(
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Any::class.java, Any::class.java,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                        )
                                    )
                                }
                                (method as Method).invoke(
                                    null, state, state, width, width, state, state,
                                    width, width, state, width, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width + state.secondColumn
                            val position = state.index
                            raw[position] = table!![firstIndex]
                            raw[position + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                // Same row: both columns move one step back, wrapping around.
                                val firstColumn = (state.firstColumn + width - 1) % width
                                state.firstColumn = firstColumn
                                val shiftedColumn = (secondColumn + width - 1) % width
                                state.secondColumn = shiftedColumn
                                val position = state.index
                                raw[position] = table!![firstRow * width + firstColumn]
                                raw[position + 1] = table[secondRow * width + shiftedColumn]
                            } else {
                                // Different row and column: each character keeps its own row and
                                // takes the other's column, i.e. the opposite corners of their
                                // rectangle.
                                val secondIndex = secondRow * width + state.firstColumn
                                val position = state.index
                                raw[position] = table!![firstRow * width + secondColumn]
                                raw[position + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Advances by a whole pair; the loop ends once index reaches count.
                    state.index += 2
                    callIndex = (recursionIndex + 17) % 128
                }
            }
            // Every position up to length gets the XOR, including an unpaired last character.
            // Applying 0x359a twice restores a character.
            for (index in 0 until length) {
                raw[index] = (raw[index].code xor 0x359a).toChar()
            }
            // out[0] receives the decoded String only when callIndex + 33 is even; callers read it
            // from out[0].
            recursionIndex = callIndex.plus(33).rem(128)
            if (callIndex.plus(33) % 2 == 0)
                out[0] = String(raw)
            else
                throw NullPointerException()
        }
    }

    /**
     * Decodes the service name anew on each read instead of caching it, and the shared counters
     * change as a side effect.
     */
    override val value: Boolean? get() {
        val temp: Context = application
        val i = TextUtils.getOffsetBefore("", 0).plus(4)
        var cloccc = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val perc = (111 - cloccc.compareTo(0.00)).toByte()
        val value = arrayOfNulls<Any>(1)
        decodeString("", i, perc, value)
        // The decoded name is interned and used as the key for getSystemService.
        val getSystemService = temp.getSystemService((value[0] as String).intern())
        val systemService = if (getSystemService is WifiManager) (getSystemService.also {
            referenceIndex = deviceDataIndex.plus(51).rem(128)
        }) else null
        // null means the service was missing or was not a WifiManager, not that the band is
        // unsupported.
        return when {
            (systemService == null) -> {
                deviceDataIndex = referenceIndex.plus(77).rem(128)
                null
            }
            else -> systemService.is6GHzBandSupported()
        }
    }
}
