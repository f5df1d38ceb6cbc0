/*
 * Supplies one device parameter. getDeviceData builds a lookup key through the companion's decode,
 * reads the value stored under that key from the ValueSource, and returns it as a Success string,
 * or as a NULL_OR_BLANK Failure when the source returns null. decode and the nested class's
 * decoders map characters through static tables and through helper methods fetched from
 * atd.reflect.MethodCache by integer id. On a cache miss, a helper is created from a name built by
 * buildName or decodeText, together with values read from platform calls. The companion's init
 * block fills the tables and constructs CipherKeys when the class loads. Counters such as
 * opaqueSeed, flowCounter and counterC advance modulo 128; they are never mixed into a character,
 * only steering which branch runs.
 */
package atd.t

import android.app.Application
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

/**
 * The primary constructor takes the store directly; getDeviceData reads it through appIdStore and
 * never touches the Application parameter itself.
 */
class ChallengeResultCompleted private constructor(
    application: Application,
    private val appIdStore: atd.source.ValueSource
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * The public entry point: it wraps the same Application in an ApplicationValueSource, so
     * callers only need the Application.
     */
    constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))

    /**
     * Adds 49 to opaqueSeed and keeps the sum modulo 128 in opaqueState. The parity of the
     * unreduced sum picks one of two branches, which differ only in the key offset they pass to
     * decode. With the starting opaqueSeed of 1, next is 50, opaqueState becomes 50, and the
     * second branch runs with offset 127. On success opaqueSeed becomes (50 + 57) % 128 = 107.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val next = opaqueSeed + 49
        opaqueState = next % 128
        if (next % 2 != 0) {
            val store = appIdStore
            // PointF.length(2, 1) is the square root of 5, about 2.236. The sign expression
            // therefore gives 1, and keyOffset is 31 / 1 = 31.
            val length = PointF.length(2.0f, 1.0f)
            val keyOffset = 31 / (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
            val out = arrayOfNulls<Any>(1)
            // decode always writes its result to out[0] before returning, so the cast on the next
            // line sees the decoded key as a String.
            decode(keyOffset, null, null, "", out)
            // intern returns the canonical String instance for the key before the store is queried
            // with it.
            val appId: String? = store.AuthenticationRequestParameters((out[0] as String).intern())
            // When the store returns null the counter update is skipped, so opaqueSeed keeps its
            // value and the next call recomputes the same sum.
            if (appId != null) {
                val value = DeviceParameterResult.Success.StringValue(appId)
                opaqueSeed = (opaqueState + 57) % 128
                return value
            }
        } else {
            val store = appIdStore
            // PointF.length(0, 0) is exactly 0, so the sign expression gives 0 and keyOffset is 0
            // + 127 = 127.
            val length = PointF.length(0.0f, 0.0f)
            val keyOffset = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 127
            val out = arrayOfNulls<Any>(1)
            decode(keyOffset, null, null, "", out)
            val appId: String? = store.AuthenticationRequestParameters((out[0] as String).intern())
            if (appId != null) {
                val value = DeviceParameterResult.Success.StringValue(appId)
                opaqueSeed = (opaqueState + 57) % 128
                return value
            }
        }
        // Reached only when the store returned null in the chosen branch. Any non-null value,
        // including an empty one, is returned as a Success above.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    // Nested helper that decodes the class's obfuscated strings at run time.
    @Suppress("SameParameterValue")
    class AuthenticationRequestParameters private constructor() {
        /**
         * Takes a Byte that it ignores and delegates to the private no-argument constructor.
         */
        constructor(flag: Byte) : this()

        /**
         * Static state for the nested decoders. initEncodedTable fills encodedTable for
         * decodeName, and initEncryptedBytes fills encryptedBytesC for decodeText and
         * decryptChars. Both tables are null until those functions run.
         */
        companion object {
            @JvmStatic
            private var encodedTable: ByteArray? = null
            @JvmStatic
            private var encodedTableSeed: Int = 0
            @JvmStatic
            private var encryptedBytesC: ByteArray? = null
            @JvmStatic
            private var encryptedBytesSeed: Int = 0
            // counterC and counterD only feed each other modulo 128. decryptChars reads the parity
            // of one of these sums to choose a branch.
            @JvmStatic
            private var counterC: Int = 0
            @JvmStatic
            private var counterD: Int = 0
            @JvmStatic
            private var AuthenticationRequestParameters: Int = 0
            @JvmStatic
            private var getSDKReferenceNumber: Long = 0L
            @JvmStatic
            private var getSDKAppID: Int = 0
            @JvmStatic
            private var getDeviceData: Char = '\u0000'
            @JvmStatic
            private var getSDKTransactionID: CharArray? = null

            // Needs input, text1 and text2 to be non-null; the !! operators below throw
            // NullPointerException otherwise. The key needs at least four characters, because the
            // loop indexes it modulo 4, and text2 needs at least three, because index 2 is
            // changed. Each character of text1 yields one output character, so an empty text1
            // stores an empty string in out[0].
            private fun decryptChars(
                seed1: Char,
                text1: String?,
                text2: String?,
                shift: Int,
                input: String?,
                out: Array<Any?>
            ) {
                // counterD + 11 reduced modulo 128 is published as counterC before the input
                // check.
                var counter = (counterD + 11) % 128
                counterC = counter
                val keyChars: CharArray?
                if (input != null) {
                    // counterD becomes the new sum modulo 128, while the branch below reads the
                    // parity of the unreduced sum.
                    counter += 61
                    counterD = counter % 128
                    if (counter % 2 == 0) {
                        keyChars = input.toCharArray()
                        // This branch always fails with an ArithmeticException.
                        @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                        val trap = 19 / 0
                    } else {
                        keyChars = input.toCharArray()
                    }
                } else {
                    keyChars = null
                }
                // A null text2 leaves base null, and the copy below then throws
                // NullPointerException.
                val base = text2?.toCharArray()
                val data: CharArray?
                if (text1 != null) {
                    // These counterC updates bracket the copy of text1 and do not change data.
                    counterC = (counterD + 107) % 128
                    data = text1.toCharArray()
                    counterC = (counterD + 103) % 128
                } else {
                    data = null
                }

                // A shared mutable holder: its getSDKTransactionID field is the loop position, and
                // its getSDKReferenceNumber field is read after the helpers run. The helpers
                // receive this object, not the arrays.
                val secondary = atd.bb.ChallengeResultError()
                // Works on copies, so the arrays made from input and text2 stay unchanged while
                // keyCarry and baseCopy are rewritten during the loop.
                val keyCarry = keyChars!!.copyOf()
                val baseCopy = base!!.copyOf()
                // For example, a first key character 'A' (65) XORed with a seed1 of code 1 becomes
                // '@' (64).
                keyCarry[0] = (keyCarry[0].code xor seed1.code).toChar()
                // Adds shift to the third base character. The toChar conversion wraps the sum
                // modulo 65536.
                baseCopy[2] = (baseCopy[2].code + shift).toChar()
                val output = CharArray(data!!.size)

                // The position lives in secondary rather than a local, so every helper invoked
                // with secondary can read it.
                secondary.getSDKTransactionID = 0
                while (secondary.getSDKTransactionID < data.size) {
                    val firstIndex: Int
                    val secondIndex: Int
                    try {
                        val args = arrayOf<Any?>(secondary)
                        // Look up the helper method, creating it when it is not yet available.
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-779925736)
                        // On a cache miss: View.getDefaultSize(0, 0) is 0, so the key char is 0.
                        // MeasureSpec.getSize(0) is 0, so the length is 35. lastIndexOf on an
                        // empty string returns -1, so the offset is 1224 + 1 = 1225.
                        if (method == null) {
                            val methodKey = View.getDefaultSize(0, 0).toChar()
                            val methodLength = View.MeasureSpec.getSize(0) + 35
                            val methodOffset = 1224 - TextUtils.lastIndexOf("", '0', 0)
                            // The table size is cut to a byte before it seeds decodeText, so only
                            // its low eight bits take part.
                            val tableSize = encryptedBytesC!!.size.toByte()
                            method = atd.reflect.MethodCache.getDeviceData(
                                methodKey, methodLength, methodOffset, 1167624447, false,
                                decodeText(0, tableSize.toInt(), (tableSize - 4).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java)
                            )
                        }
                        // firstIndex picks the base character that is read twice below. It must
                        // lie inside baseCopy.
                        firstIndex = (method as Method).invoke(null, *args) as Int
                        val args2 = arrayOf<Any?>(secondary)
                        var method2 = atd.reflect.MethodCache.AuthenticationRequestParameters(1410421110)
                        // AudioTrack.getMaxVolume() returns 1.0, so the length is 1 + 22 = 23. Any
                        // key repeat timeout below 65536 ms shifts to 0, giving the offset 2322.
                        if (method2 == null) {
                            val methodKey = Color.argb(0, 0, 0, 0).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val methodLength =
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 22
                            val methodOffset = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 2322
                            val first: Byte = 0
                            val second = (first + 2).toByte()
                            method2 = atd.reflect.MethodCache.getDeviceData(
                                methodKey, methodLength, methodOffset, -1073045871, false,
                                decodeText(first.toInt(), second.toInt(), (second - 2).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java)
                            )
                        }
                        // secondIndex chooses which key and base characters are replaced at the
                        // end of this step. It must be in range for both arrays.
                        secondIndex = (method2 as Method).invoke(null, *args2) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's failure in an InvocationTargetException;
                        // rethrowing the cause surfaces the helper's own exception, and the
                        // wrapper itself is thrown when there is no cause.
                        throw e.cause ?: e
                    }
                    // The key character is chosen by position modulo 4. Position 5, for example,
                    // reads keyCarry[1] and multiplies its code by 32718.
                    val mixed = keyCarry[secondary.getSDKTransactionID % 4].code * 32718
                    val carried = baseCopy[firstIndex]
                    try {
                        // This helper's return value is ignored. It receives secondary together
                        // with the two derived numbers.
                        val args = arrayOf<Any?>(secondary, mixed, carried.code)
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(1159197049)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val methodKey =
                                ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()
                            val methodLength = 37 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val methodOffset = Drawable.resolveOpacity(0, 0) + 2524
                            val first: Byte = 0
                            val second = (first + 3).toByte()
                            val name = decodeText(first.toInt(), second.toInt(), (second - 3).toByte().toInt())
                            val types = arrayOf<Class<*>>(
                                Any::class.java,
                                Int::class.javaPrimitiveType!!,
                                Int::class.javaPrimitiveType!!
                            )
                            method = atd.reflect.MethodCache.getDeviceData(
                                methodKey, methodLength, methodOffset, -787726690, false, name, types
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The second mix uses the key character at secondIndex, with the same
                    // multiplier and the same base character as before.
                    val mixed2 = keyCarry[secondIndex].code * 32718
                    val carried2 = baseCopy[firstIndex]
                    val mixedChar: Char
                    try {
                        val args = arrayOf<Any?>(mixed2, carried2.code)
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-1901594723)
                        if (method == null) {
                            val methodKey = (4108 - TextUtils.indexOf("", '0', 0)).toChar()
                            val methodLength = (ViewConfiguration.getJumpTapTimeout() shr 16) + 62
                            val methodOffset = 1586 - KeyEvent.getDeadChar(0, 0)
                            val first: Byte = 0
                            val second: Byte = first
                            val name = decodeText(first.toInt(), second.toInt(), second.toInt())
                            val types = arrayOf<Class<*>>(
                                Int::class.javaPrimitiveType!!,
                                Int::class.javaPrimitiveType!!
                            )
                            method = atd.reflect.MethodCache.getDeviceData(
                                methodKey, methodLength, methodOffset, 448542842, false, name, types
                            )
                        }
                        // The result is cast to Char; a helper returning another type makes the
                        // cast throw ClassCastException.
                        mixedChar = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Writing the mixed character back changes the base for later positions, so
                    // each output depends on every earlier step and positions cannot be decoded
                    // out of order.
                    baseCopy[secondIndex] = mixedChar
                    // The reference character is read after all helpers have run, then stored in
                    // the key at secondIndex for later positions.
                    val referenceChar = secondary.getSDKReferenceNumber
                    keyCarry[secondIndex] = referenceChar
                    val position = secondary.getSDKTransactionID
                    // The output character is the reference character XOR the input character XOR
                    // the three static fields, each XORed with the same constant. Only the low 16
                    // bits survive the final toChar, so the three copies of the constant cancel
                    // down to one copy of its low 16 bits.
                    output[position] = ((referenceChar.code xor data[position].code).toLong() xor
                            (getSDKReferenceNumber xor 0xede1d37c5f2c3b6L) xor
                            (getSDKAppID.toLong() xor 0xede1d37c5f2c3b6L).toInt().toLong() xor
                            (getDeviceData.code.toLong() xor 0xede1d37c5f2c3b6L).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    // Advancing here ends the loop once the position reaches the length of text1.
                    secondary.getSDKTransactionID = position + 1
                }

                out[0] = String(output)
            }

            // params must hold at least four values: window offset, window length, shift and
            // rotation. The steps run in a fixed order: optional key remapping, window copy,
            // per-position decoding when value is non-null, left rotation, optional reversal, then
            // subtraction of the shift. Changing this order changes the result.
            private fun decryptString(
                value: String?,
                reversed: Boolean,
                params: IntArray,
                out: Array<Any?>
            ) {
                // ISO-8859-1 turns each character into exactly one byte. The bytes act as
                // per-position flags, so value must be at least len characters long.
                val encoded = value?.also { counterD = (counterC + 77) % 128 }?.toByteArray(Charsets.ISO_8859_1)
                // buffer carries the loop position in getSDKAppID so that helpers receiving buffer
                // share it.
                val buffer = atd.bb.AuthenticationRequestParameters()
                val off = params[0]
                val len = params[1]
                val shiftAmount = params[2]
                val rotate = params[3]
                // When getSDKTransactionID is set, each of its characters passes through a helper
                // into a fresh array, which leaves the static array untouched. When it is null,
                // key stays null, and the arraycopy below throws NullPointerException.
                var key = getSDKTransactionID
                if (key != null) {
                    val decoded = CharArray(key.size)
                    var i = 0
                    while (i < key.size) {
                        val ch = key[i]
                        val decodedChar: Char
                        try {
                            val args = arrayOf<Any?>(ch.code)
                            // Look up the helper method, creating it when it is not yet available.
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-818520583)
                            if (method == null) {
                                // lastIndexOf on an empty string returns -1, so the key char is
                                // 45582. getCapsMode("", 0, 0) returns 0, so the length is 24.
                                // complexToFraction of 0 is 0, so the offset is 242.
                                val methodKey = (45581 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                val methodLength = 24 - TextUtils.getCapsMode("", 0, 0)
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = atd.reflect.MethodCache.getDeviceData(
                                    methodKey, methodLength,
                                    242 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                    1529713182, false, "", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                                )
                            }
                            decodedChar = (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[i] = decodedChar
                        i++
                        counterD = (counterC + 97) % 128
                    }
                    key = decoded
                }

                // Copies key[off until off + len]. off must not be negative, and off + len must
                // not exceed the key length, or arraycopy throws.
                var chars = CharArray(len)
                System.arraycopy(key, off, chars, 0, len)
                if (encoded != null) {
                    val dstArr = CharArray(len)
                    buffer.getSDKAppID = 0
                    // Each position is decoded together with the decoded character before it. The
                    // first position is paired with code 0.
                    var previous: Char = '\u0000'
                    // The loop body never increments buffer.getSDKAppID itself. Only the helper
                    // invoked below with buffer receives it, so progress through the positions
                    // depends on that call.
                    while (true) {
                        val idx = buffer.getSDKAppID
                        if (idx >= len) {
                            // The decoded array replaces the copied window only after every
                            // position has been processed.
                            chars = dstArr
                            break
                        }
                        // A flag byte of 1 selects one helper, and any other byte selects the
                        // second. Both take the current character and the previous decoded one.
                        if (encoded[idx] == 1.toByte()) {
                            val current = chars[idx]
                            val decodedChar: Char
                            try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-183027104)
                                if (method == null) {
                                    val methodKey = TextUtils.getCapsMode("", 0, 0).toChar()
                                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                    val methodLength = (if (packedPositionForGroup < 0L) -1
                                    else if (packedPositionForGroup == 0L) 0 else 1) + 28
                                    val methodOffset = -16774851 - Color.rgb(0, 0, 0)
                                    val first: Byte = 0
                                    val name = decodeText(first.toInt(), (first.toInt() or 7).toByte().toInt(), first.toInt())
                                    val types = arrayOf<Class<*>>(
                                        Int::class.javaPrimitiveType!!,
                                        Int::class.javaPrimitiveType!!
                                    )
                                    method = atd.reflect.MethodCache.getDeviceData(
                                        methodKey, methodLength, methodOffset, 1628239239, false, name, types
                                    )
                                }
                                decodedChar = (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            dstArr[idx] = decodedChar
                        } else {
                            val current = chars[idx]
                            val decodedChar: Char
                            try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = atd.reflect.MethodCache.AuthenticationRequestParameters(182386490)
                                if (method == null) {
                                    val methodKey = (TextUtils.indexOf("", '0', 0) + 32862).toChar()
                                    val methodLength = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 28
                                    val methodOffset = 2270 - TextUtils.indexOf("", '0')
                                    val first: Byte = 0
                                    val second = (first + 5).toByte()
                                    val name = decodeText(first.toInt(), second.toInt(), (second - 5).toByte().toInt())
                                    val types = arrayOf<Class<*>>(
                                        Int::class.javaPrimitiveType!!,
                                        Int::class.javaPrimitiveType!!
                                    )
                                    method = atd.reflect.MethodCache.getDeviceData(
                                        methodKey, methodLength, methodOffset, -1631244067, false, name, types
                                    )
                                }
                                decodedChar = (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            dstArr[idx] = decodedChar
                        }
                        // previous is the decoded character, not the raw one, so each position
                        // chains on the result before it.
                        previous = dstArr[buffer.getSDKAppID]
                        try {
                            val args = arrayOf<Any?>(buffer, buffer)
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-330764873)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val methodKey = ((if (zoomControlsTimeout < 0L) -1
                                else if (zoomControlsTimeout == 0L) 0 else 1) + 13176).toChar()
                                // resolveSizeAndState(0, 0, 0) is 0, so the length is 28.
                                // keyCodeFromString of an unknown name returns 0, so the offset is
                                // 2496.
                                val methodLength = 28 - View.resolveSizeAndState(0, 0, 0)
                                val methodOffset = 2496 - KeyEvent.keyCodeFromString("")
                                val first: Byte = 0
                                method = atd.reflect.MethodCache.getDeviceData(
                                    methodKey, methodLength, methodOffset, 2018714192, false,
                                    decodeText(first.toInt(), (first.toInt() or 6).toByte().toInt(), first.toInt()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }

                // Rotates left by rotate places. For len 5 and rotate 2, "abcde" gives split 3:
                // "ab" moves to the end and "cde" to the front, so the result is "cdeab". rotate
                // must not exceed len.
                if (rotate > 0) {
                    val copy = CharArray(len)
                    System.arraycopy(chars, 0, copy, 0, len)
                    val split = len - rotate
                    System.arraycopy(copy, 0, chars, split, rotate)
                    System.arraycopy(copy, rotate, chars, 0, split)
                }

                // Reverses the current characters, so "cdeab" becomes "baedc".
                if (reversed) {
                    val original = CharArray(len)
                    buffer.getSDKAppID = 0
                    while (buffer.getSDKAppID < len) {
                        original[buffer.getSDKAppID] = chars[len - buffer.getSDKAppID - 1]
                        buffer.getSDKAppID++
                    }
                    chars = original
                }

                // Subtracts params[2], which is the same value as shiftAmount, from every
                // character; with a shift of 3, 'd' (100) becomes 'a' (97). A zero or negative
                // shift leaves the characters as they are.
                if (shiftAmount > 0) {
                    counterD = (counterC + 23) % 128
                    buffer.getSDKAppID = 0
                    while (buffer.getSDKAppID < len) {
                        val idx = buffer.getSDKAppID
                        chars[idx] = (chars[idx].code - params[2]).toChar()
                        buffer.getSDKAppID++
                    }
                }

                out[0] = String(chars)
            }

            // Produces stride * 3 + 1 characters. The first is 118 minus seed, and each later one
            // adds the next byte of encryptedBytesC, starting at index 4 - repeat * 3. Each byte
            // maps to one character from 0 to 255. A stride of 0 returns after the first
            // character, without reading the table.
            @JvmStatic
            private fun decodeText(
                stride: Int,
                seed: Int,
                repeat: Int
            ): String {
                val total = stride * 3
                val source = encryptedBytesC
                var x = 118 - seed
                var step = 4 - repeat * 3
                val data = ByteArray(total + 1)
                var y = -1
                // With no table the start values shift by one step. Any stride above 0 then
                // dereferences the null table and throws NullPointerException, so
                // initEncryptedBytes must run first.
                if (source == null) {
                    x += step
                    step++
                    y = -1
                }

                while (true) {
                    y++
                    data[y] = x.toByte()
                    if (y == total) {
                        return String(CharArray(data.size) { (data[it].toInt() and 0xff).toChar() })
                    }
                    x += source!![step]
                    step++
                }
            }

            // Produces 21 - count bytes. The first is 115 minus seed, and each next one is the
            // previous one minus encodedTable[keyIndex] minus 6, with keyIndex starting at 11 -
            // shift. For example, count 18 gives three characters and reads two table entries.
            private fun decodeName(count: Int, seed: Int, shift: Byte, out: Array<Any?>) {
                val size = 21 - count
                val table = encodedTable
                var offset = 115 - seed
                var keyIndex = 11 - shift
                val data = ByteArray(size)
                var index = 0
                // Without a table only a single-byte result (count 20) avoids the table!!
                // dereference, so initEncodedTable must run before any longer request.
                if (table == null) {
                    offset = size + -keyIndex - 6
                    keyIndex++
                }
                while (true) {
                    val next = index + 1
                    data[index] = offset.toByte()
                    if (next == size) {
                        out[0] = String(CharArray(data.size) { (data[it].toInt() and 0xff).toChar() })
                        return
                    }
                    offset = offset + -table!![keyIndex] - 6
                    keyIndex++
                    index = next
                }
            }

            // Sets the table read by decodeName, together with its seed.
            @JvmStatic
            fun initEncodedTable() {
                encodedTable = byteArrayOf()
                encodedTableSeed = 73
            }

            // Sets the table read by decodeText and sized by decryptChars, together with its seed.
            @JvmStatic
            fun initEncryptedBytes() {
                encryptedBytesC = byteArrayOf()
                encryptedBytesSeed = 133
            }
        }
    }

    /**
     * Static decoder state: nameBytes feeds buildName, cipherTable and cipherKey feed decode, and
     * the two flags choose which input decode reads. decodeFromBytes is checked first, so it wins
     * when both are set.
     */
    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        private var cipherKey = 0
        private var decodeFromChars = false
        private var cipherTable: CharArray? = null
        private var decodeFromBytes = false
        private var flowCounter = 0
        private var flowOffset = 0
        private var opaqueState = 0
        private var opaqueSeed = 0

        init {
            // The name table is filled first because decode builds helper names from it through
            // buildName.
            initNameTable()
            flowCounter = 0
            flowOffset = 1
            opaqueState = 0
            opaqueSeed = 1
            // Sets the cipher table and key and turns on both decode modes.
            initCipherTable()
            KeyEvent.getModifierMetaStateMask()
            // Creating a CipherKeys instance loads that class and runs its companion initializer.
            CipherKeys()
            val next = opaqueSeed + 101
            opaqueState = next % 128
            if (next % 2 != 0) {
                val trap = 24 / 0
            }
        }

        // Decodes an obfuscated string from one of the three inputs and stores it in out[0].
        private fun decode(offset: Int, charInput: String?, intInput: IntArray?, byteInput: String?, out: Array<Any?>) {
            val bytes: ByteArray? = byteInput?.toByteArray(charset(""))
            val chars: CharArray? = if (charInput != null) {
                flowCounter = (flowOffset + 89) % 128
                charInput.toCharArray()
            } else {
                null
            }
            val cursor = atd.bb.AuthenticationRequestParameters()
            // Each cipher character passes through a helper into a new array, so the static
            // cipherTable is never modified.
            var table = cipherTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (index in 0 until length) {
                    flowCounter = (flowOffset + 67) % 128
                    val c = table[index]
                    val value: Char = try {
                        val args = arrayOf<Any?>(c.code)
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-276459154)
                        if (method == null) {
                            // getDefaultSize(0, 0) is 0, so the key char is 9731. getMaxVolume()
                            // returns 1.0, so the index is 1 + 657 = 658.
                            val lookupChar = (9731 - View.getDefaultSize(0, 0)).toChar()
                            val lookupLength = 23 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val lookupIndex = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 657
                            val zero: Byte = 0
                            val nameBase: Byte = zero
                            method = atd.reflect.MethodCache.getDeviceData(lookupChar, lookupLength, lookupIndex, 2073976457, false,
                                    buildName(zero.toShort(), nameBase, nameBase.toInt()), arrayOf<Class<*>>(Int::class.java))
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                }
                table = decoded
            }
            val key = cipherKey
            // The helper turns cipherKey into the amount subtracted from every output character.
            val shift: Int = try {
                val args = arrayOf<Any?>(key)
                var method = atd.reflect.MethodCache.AuthenticationRequestParameters(1192320277)
                if (method == null) {
                    val lookupChar = (15388 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val lookupLength = 38 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                    val lookupIndex = 878 - (ViewConfiguration.getTouchSlop() shr 8)
                    val zero: Byte = 0
                    val nameBase = (zero + 2).toByte()
                    method = atd.reflect.MethodCache.getDeviceData(lookupChar, lookupLength, lookupIndex, -754281742, false,
                            buildName(zero.toShort(), nameBase, nameBase - 2), arrayOf<Class<*>>(Int::class.java))
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Reads the bytes back to front: for three bytes, position 0 reads bytes[2] and
            // position 2 reads bytes[0]. Each byte is signed, so byte plus offset must land inside
            // the table; with offset 127 a byte of -1 reads index 126.
            if (decodeFromBytes) {
                val next = (flowOffset + 53) % 128
                flowCounter = next
                cursor.AuthenticationRequestParameters = bytes!!.size
                val result = CharArray(cursor.AuthenticationRequestParameters)
                cursor.getDeviceData = 0
                flowOffset = (next + 113) % 128
                while (true) {
                    // As in decryptString, the loop never changes cursor.getDeviceData itself.
                    // Only the helper invoked with cursor receives it, so that call is what moves
                    // the position forward.
                    val position = cursor.getDeviceData
                    var last = cursor.AuthenticationRequestParameters
                    if (position >= last) {
                        break
                    }
                    last--
                    result[position] = table!![bytes[last - position] + offset] - shift
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-1882651286)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val lookupChar = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val lookupLength = 28 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val lookupIndex = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 2158
                            val zero: Byte = 0
                            val nameBase = (zero + 1).toByte()
                            method = atd.reflect.MethodCache.getDeviceData(lookupChar, lookupLength, lookupIndex, 466799245, false,
                                    buildName(zero.toShort(), nameBase, nameBase - 1), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    flowCounter = (flowOffset + 95) % 128
                }
                out[0] = String(result)
                return
            }
            // The character path runs only when decodeFromBytes is false. It subtracts offset from
            // each character code instead of adding it.
            if (decodeFromChars) {
                cursor.AuthenticationRequestParameters = chars!!.size
                val result = CharArray(cursor.AuthenticationRequestParameters)
                cursor.getDeviceData = 0
                while (true) {
                    val position = cursor.getDeviceData
                    var last = cursor.AuthenticationRequestParameters
                    if (position >= last) {
                        out[0] = String(result)
                        return
                    }
                    flowCounter = (flowOffset + 63) % 128
                    last--
                    result[position] = table!![chars[last - position].code - offset] - shift
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = cursor
                        args[0] = cursor
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-1882651286)
                        if (method == null) {
                            // lastIndexOf on an empty string returns -1, so the key char is 0 and
                            // the index is 2157. resolveOpacity(0, 0) is 0, so the length is 27.
                            val lookupChar = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                            val lookupLength = Drawable.resolveOpacity(0, 0) + 27
                            val lookupIndex = 2156 - TextUtils.indexOf("", '0', 0)
                            val zero: Byte = 0
                            val nameBase = (zero + 1).toByte()
                            method = atd.reflect.MethodCache.getDeviceData(lookupChar, lookupLength, lookupIndex, 466799245, false,
                                    buildName(zero.toShort(), nameBase, nameBase - 1), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Reached only when both mode flags are false, so intInput must then be non-null. This
            // path advances the position itself with no helper call.
            var position = 0
            cursor.AuthenticationRequestParameters = intInput!!.size
            val result = CharArray(cursor.AuthenticationRequestParameters)
            while (true) {
                cursor.getDeviceData = position
                position = cursor.getDeviceData
                var last = cursor.AuthenticationRequestParameters
                if (position >= last) {
                    break
                }
                last--
                result[position] = table!![intInput[last - position] - offset] - shift
                position++
            }
            out[0] = String(result)
        }

        /**
         * The byte mode overrides the character mode whenever both flags are set, as they are
         * here.
         */
        @JvmStatic
        fun initCipherTable() {
            cipherTable = charArrayOf()
            cipherKey = -338564311
            decodeFromChars = true
            decodeFromBytes = true
        }

        // Builds a reflective lookup name from the name table.
        private fun buildName(start: Short, base: Byte, length: Int): String {
            var value = base + 66
            val last = length * 4
            var index = 3 - start * 3
            val table = nameBytes
            val result = ByteArray(last + 1)
            var position = -1
            // With no table only a length of 0 returns; any longer request dereferences the null
            // table and throws NullPointerException.
            if (table == null) {
                position = -1
                value = index + last
            }
            while (true) {
                position++
                index++
                result[position] = value.toByte()
                if (position == last) {
                    // Each byte maps to exactly one char.
                    return String(result, Charsets.ISO_8859_1)
                }
                value = table!![index] + value
            }
        }

        /**
         * Sets the bytes buildName reads; the outer init block calls this before decode can run.
         */
        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 219
        }
    }

    /**
     * Holds static key values assigned in its companion initializer; the outer init block
     * constructs an instance, which loads this class and runs that initializer.
     */
    class CipherKeys internal constructor() {
        companion object {
            private var nameBytes: ByteArray? = null
            private var nameSeed = 0
            private var secondNameBytes: ByteArray? = null
            private var secondNameSeed = 0
            private var flowCounter = 0
            private var flowOffset = 0
            private var opaqueState = 0
            private var opaqueSeed = 0
            private var cipherLongKey = 0L
            private var cipherIntKey = 0
            private var cipherCharKey = '\u0000'
            private var cipherChars: CharArray? = null

            @JvmStatic
            fun initSecondNameTable() {
                secondNameBytes = byteArrayOf()
            }

            /**
             * The keys are assigned in this block each time the class loads; the two name tables
             * are set as listed below.
             */
            init {
                initSecondNameTable()
                flowCounter = 0
                flowOffset = 1
                // No initNameTable is declared in this companion, so the call goes to the
                // enclosing class's companion and sets its nameBytes and nameSeed again, leaving
                // this companion's nameBytes null.
                initNameTable()
                opaqueState = 0
                opaqueSeed = 1
                cipherLongKey = 1071325886742184886L
                cipherIntKey = -973945930
                cipherCharKey = '\u4806'
                cipherChars = charArrayOf()
            }
        }
    }
}
