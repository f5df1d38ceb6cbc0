/*
 * Answers whether the application's package manager lets it request package installs, and holds a
 * companion with string-building helpers and a reflective registry lookup. check reads
 * PackageManager.canRequestPackageInstalls and returns that value, stepping shared counters modulo
 * 128 around the call. decode builds a new string from a data string by running a keyed loop; the
 * loop's indexes and mixed characters come from methods fetched through MethodCache. decodeName
 * and decodeSlice assemble strings from the nameBytes and keyBytes tables. The companion's init
 * fills those tables and their seeds before any helper reads them.
 */
package atd.checks

import android.app.Application
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.concurrent.futures.a_2
import atd.cipher.CipherState
import atd.reflect.MethodCache
import atd.registry.Registry
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Reports whether the app is allowed to request package installs.
 */
class UnknownSourcesCheck(private val application: Application) :
    DeviceCheck {

    /**
     * Returns the package manager's canRequestPackageInstalls answer for this application; the
     * surrounding arithmetic only writes checkCounter.
     */
    override fun check(): Boolean {
        checkCounter = (stepCounter + 13) % 128
        // PackageManager.canRequestPackageInstalls exists from API 26 onward, so this line needs a
        // platform at that level or later.
        val canRequestPackageInstalls = application.packageManager.canRequestPackageInstalls()
        val next = stepCounter + 79
        checkCounter = next % 128
        if (next % 2 != 0) {
            val trap = 33 / 0
        }
        return canRequestPackageInstalls
    }

    companion object {
        /**
         * Byte table read by decodeSlice, and read directly by checkRegistry with !!; initKeyBytes
         * sets it together with keyBase.
         */
        private var keyBytes: ByteArray? = null
        private var keyBase = 0
        /**
         * Byte table read by decodeName; initNameBytes sets it together with nameSeed.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * These four counters stay in 0..127 through the % 128 on each write, as long as the sums
         * stay non-negative; each method reads one counter and writes another.
         */
        private var loopCounter = 0
        private var branchCounter = 1
        private var checkCounter = 0
        private var stepCounter = 1
        /**
         * decode XORs each of these three masks with the same 64-bit constant and joins the
         * results into every output character.
         */
        private var maskLong = 7059968887073529433L
        private var maskInt = -973945930
        private var maskChar = '\uc3b6'

        /**
         * initNameBytes runs before initKeyBytes, once, when the companion is first used, so the
         * tables are ready before any helper runs.
         */
        init {
            initNameBytes()
            initKeyBytes()
        }

        // Decodes an obfuscated string through reflectively resolved helper methods.
        @JvmStatic
        private fun decode(
            keyMix: Char,
            data: String?,
            table: String?,
            tableOffset: Int,
            key: String?,
            out: Array<Any?>,
        ) {
            val start = loopCounter
            val first = start + 81
            branchCounter = first % 128
            if (first % 2 == 0) {
                val trap = 66 / 0
            }
            // If key is null, keyChars stays null and the !! below throws NullPointerException.
            // Table and data hit the same !!, so all three strings are required.
            val keyChars: CharArray?
            if (key == null) {
                keyChars = null
            } else {
                val second = start + 51
                branchCounter = second % 128
                if (second % 2 == 0) {
                    key.toCharArray()
                    throw NullPointerException()
                }
                keyChars = key.toCharArray()
            }
            val tableChars = table?.toCharArray()
            val dataChars = data?.toCharArray()
            val state = CipherState()
            val keyLength = keyChars!!.size
            // The loop writes into keyCopy and tableCopy, never into the arrays returned by
            // toCharArray.
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // keyMix changes only key index 0 and tableOffset changes only table index 2, so the
            // table needs at least three characters. Char plus Int wraps within 16 bits.
            keyCopy[0] = (keyCopy[0].code xor keyMix.code).toChar()
            tableCopy[2] = tableCopy[2] + tableOffset.toChar().code
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            // state.index drives the loop and is passed to every resolved method through state, so
            // those methods see the current position.
            state.index = 0
            while (state.index < dataLength) {
                loopCounter = (branchCounter + 3) % 128
                val tableIndex = try {
                    // Each step asks MethodCache for a method by id and resolves one only when
                    // find returns null. The resolve arguments come from platform calls made on
                    // zero or empty inputs.
                    var method = MethodCache.find(-779925736)
                    if (method == null) {
                        val c = TextUtils.indexOf("", "", 0).toChar()
                        val length = ViewConfiguration.getGlobalActionKeyTimeout().sign + 34
                        val offset = 1225 - ExpandableListView.getPackedPositionType(0L)
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.resolve(
                            c, length, offset, 1167624447, false,
                            decodeName(b, b1.toInt(), (b1 - 1).toByte()), arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps the callee's exception in InvocationTargetException, so
                    // the cause is rethrown when it is present.
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = MethodCache.find(1410421110)
                    if (method == null) {
                        val c = TextUtils.getOffsetBefore("", 0).toChar()
                        val length = 23 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val offset = View.resolveSizeAndState(0, 0, 0) + 2322
                        val b: Byte = 2
                        val b1 = (b - 2).toByte()
                        method = MethodCache.resolve(
                            c, length, offset, -1073045871, false,
                            decodeName(b, b1.toInt(), (b1 - 1).toByte()), arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The index % 4 means the key needs at least four characters. For example, step 5
                // reads keyCopy[1].
                val mixed = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var method = MethodCache.find(1159197049)
                    if (method == null) {
                        val c = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        val length = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 37
                        val offset = 2524 - View.resolveSizeAndState(0, 0, 0)
                        val b = (nameSeed and 7).toByte()
                        val b1 = (b - 1).toByte()
                        val name = decodeName(b, b1.toInt(), (b1 - 1).toByte())
                        val types = arrayOf<Class<*>>(
                            Any::class.java,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!
                        )
                        method = MethodCache.resolve(c, length, offset, -787726690, false, name, types)
                    }
                    (method as Method).invoke(null, state, mixed, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // tableIndex and keyIndex index both working arrays, so the resolved methods must
                // return values within those arrays' sizes.
                val keyMixed = keyCopy[keyIndex].code * 32718
                val tableChar2 = tableCopy[tableIndex]
                val mixedChar = try {
                    var method = MethodCache.find(-1901594723)
                    if (method == null) {
                        val c = (4108 - ExpandableListView.getPackedPositionForChild(0, 0).sign).toChar()
                        val length = ExpandableListView.getPackedPositionForGroup(0).sign + 62
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val offset = 1586 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        val b: Byte = 4
                        val b1 = (b - 4).toByte()
                        val name = decodeName(b, b1.toInt(), (b1 - 1).toByte())
                        val types = arrayOf<Class<*>>(
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!
                        )
                        method = MethodCache.resolve(c, length, offset, 448542842, false, name, types)
                    }
                    (method as Method).invoke(null, keyMixed, tableChar2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The step writes back into both arrays at keyIndex, so later steps see the
                // changed key and table. state.output is read after the calls that received state.
                tableCopy[keyIndex] = mixedChar
                keyCopy[keyIndex] = state.output
                val keyChar = keyCopy[keyIndex]
                val position = state.index
                // The output character is the updated key character XOR the data character XOR the
                // three masked terms, cut to 16 bits by toInt().toChar(). For example, key and
                // data characters that are both 0x41 cancel out, leaving only the mask terms.
                result[position] = (keyChar.code.toLong()
                        xor dataChars[position].code.toLong()
                        xor (maskLong xor 0xede1d37c5f2c3b6L)
                        xor (maskInt.toLong() xor 0xede1d37c5f2c3b6L).toInt().toLong()
                        xor (maskChar.code.toLong() xor 0xede1d37c5f2c3b6L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index = position + 1
            }
            // The result goes into out[0] instead of being returned; callers read it from there
            // and cast it to String.
            out[0] = String(result)
        }

        // Looks up a shared set through reflection and tests the registry marker against it.
        @JvmStatic
        private fun checkRegistry() {
            // The lookup branch runs only when checkCounter + 75 is odd. Otherwise the method
            // builds the same string, calls a_2.v and throws NullPointerException.
            val next = checkCounter + 75
            stepCounter = next % 128
            if (next % 2 != 0) {
                val base = keyBase
                val bytes = keyBytes
                // keyBytes must hold at least 37 bytes, because index 36 supplies decodeSlice's
                // value seed.
                val first = bytes!![36]
                val out = arrayOfNulls<Any>(1)
                decodeSlice(base.toByte().toShort(), first.toInt(), (-base).toByte().toInt(), out)
                a_2.v(null, out[0] as String, "getSDKReferenceNumber")
                val baseByte = base.toByte()
                val holder: Any? = try {
                    val classOut = arrayOfNulls<Any>(1)
                    decodeSlice(baseByte.toShort(), bytes[36].toInt(), (-base).toByte().toInt(), classOut)
                    // decodeSlice output names both the class and its no-argument method.
                    // invoke(null) needs that method to be static.
                    val type = Class.forName(classOut[0] as String)
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeSlice(bytes[36].toShort(), base.toByte().toInt(), 36, methodOut)
                    val method = type.getMethod(methodOut[0] as String)
                    method.isAccessible = true
                    method.invoke(null)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The marker comes from a static field of Registry, which is why get receives
                // null.
                val marker = Registry::class.java.getField("getSDKTransactionID").get(null)
                try {
                    val c = (KeyEvent.normalizeMetaState(0) + 31800).toChar()
                    val offset = 1020234484 - KeyEvent.keyCodeFromString("")
                    val nameOut = arrayOfNulls<Any>(1)
                    decode(c, "", "", offset, "", nameOut)
                    // The decoded name is interned and used to find a one-argument method on Set,
                    // which is invoked on holder with the marker.
                    val name = (nameOut[0] as String).intern()
                    val method = Set::class.java.getMethod(name, Any::class.java)
                    method.isAccessible = true
                    val contained = method.invoke(holder, marker) as Boolean?
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // checkCounter is updated only after the Set call returns, since any exception is
                // rethrown first.
                checkCounter = (stepCounter + 95) % 128
                return
            }
            val base = keyBase
            val first = keyBytes!![36]
            val out = arrayOfNulls<Any>(1)
            decodeSlice(base.toByte().toShort(), first.toInt(), (-base).toByte().toInt(), out)
            a_2.v(null, out[0] as String, "getSDKReferenceNumber")
            throw NullPointerException()
        }

        /**
         * Builds 1 - 2*lengthSeed bytes. The first byte is seed + 114, and each later byte adds
         * the next nameBytes entry, starting at index offsetSeed + 4. For example, lengthSeed 0
         * gives length 1, which returns one byte of seed + 114 without reading nameBytes.
         */
        private fun decodeName(seed: Byte, lengthSeed: Int, offsetSeed: Byte): String {
            val source = nameBytes
            val length = 1 - lengthSeed * 2
            var value = seed + 114
            var offset = offsetSeed + 3
            val bytes = ByteArray(length)
            var index: Int
            // When nameBytes is null, the first byte is shifted by length; any length above 1 then
            // reaches the !! in the loop.
            if (source == null) {
                value += length
                index = 0
            } else {
                index = 0
            }
            while (true) {
                // offset increases before each read, so the first entry read is offsetSeed + 4.
                offset++
                val next = index + 1
                bytes[index] = value.toByte()
                if (next == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += source!![offset]
                index = next
            }
        }

        /**
         * Builds 7*lengthSeed + 31 bytes. The first value is 97 - 32*valueSeed, and each later
         * byte adds keyBytes[offset] - 8. With lengthSeed 1, it makes 38 bytes and reads
         * keyBytes[offsetSeed + 5] through keyBytes[offsetSeed + 41].
         */
        private fun decodeSlice(lengthSeed: Short, valueSeed: Int, offsetSeed: Int, out: Array<Any?>) {
            val source = keyBytes
            var value = 97 - valueSeed * 32
            var offset = offsetSeed + 4
            val length = lengthSeed * 7 + 31
            val bytes = ByteArray(length)
            var index: Int
            if (source == null) {
                // When keyBytes is null, the first value is moved by offset - 8; any length above
                // 1 then reaches the !! in the loop.
                value = offset + value - 8
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                // toByte keeps only the low 8 bits, and ISO_8859_1 maps each byte to one
                // character, so the string length equals length.
                bytes[index] = value.toByte()
                if (next == length) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                offset++
                value = value + source!![offset] - 8
                index = next
            }
        }

        @JvmStatic
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
            keyBase = 1
        }

        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 209
        }
    }
}
