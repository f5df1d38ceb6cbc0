/*
 * IntValueParameter reads one named value from a ValueSource and returns it as an IntValue, or a
 * NULL_OR_BLANK failure when the value is missing or cannot be converted. The key is produced by
 * decodeString, which decodes one char at a time with a four-slot key array and a step array that
 * are updated after every char by helper methods resolved reflectively through ReflectionCache.
 * Names for those helpers come from decodeName and decodeTable. The companion holds all decoding
 * state for every instance, and its init block sets the table and cipher constants before any
 * decoding.
 */
package atd.parameter

import android.app.Application
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.CipherState
import atd.reflect.MethodCache as ReflectionCache
import atd.source.ApplicationValueSource
import atd.source.ValueSource
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

/**
 * The Application argument is not stored; only the ValueSource is used.
 */
class IntValueParameter private constructor(
    application: Application,
    private val valueSource: ValueSource
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    constructor(application: Application) : this(application, ApplicationValueSource(application))

    /**
     * Decodes the key, reads the value, converts it with getSDKTransactionID and narrows the
     * result to Int.
     */
    override fun getDeviceData(): DeviceParameterResult {
        callToggle = (callCounter + 93) % 128
        val source = valueSource
        // getMirror('0') returns '0' because digits have no mirror, so seed is the zero char and
        // the XOR on keyCopy[0] leaves it unchanged.
        val seed = (48 - AndroidCharacter.getMirror('0').code).toChar()
        // Only the low 16 bits of stepOffset matter: they are added as a char to the third step
        // slot.
        val stepOffset = -1643047577 - ImageFormat.getBitsPerPixel(0)
        val result = arrayOfNulls<Any>(1)
        decodeString(seed, "", "\u0000\u0000\u0000\u0000", stepOffset, "", result)
        val value = source.getValue((result[0] as String).intern())
        if (value != null) {
            callCounter = (callToggle + 89) % 128
            // A null conversion falls through to the failure result; a non-null one is narrowed
            // with toInt.
            val number = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKTransactionID(value)
            if (number != null) {
                return DeviceParameterResult.Success.IntValue(number.toInt())
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        private var decodeTable: ByteArray? = null
        private var decodeSeed = 0
        /**
         * The three cipher constants are each XORed with one 64-bit mask and folded into every
         * decoded char.
         */
        private var cipherChar = '\u0000'
        private var cipherInt = 0
        private var cipherLong = 0L
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var callCounter = 0
        private var callToggle = 1

        /**
         * Table and cipher constants are set before getDeviceData can call decodeString.
         */
        init {
            initDecodeTable()
            initCipher()
            View.MeasureSpec.getMode(0)
            SystemClock.currentThreadTimeMillis()
            val step = callCounter + 89
            callToggle = step % 128
            if (step % 2 == 0) {
                val quotient = 42 / 0
            }
        }

        @JvmStatic
        fun initCipher() {
            cipherLong = 1071325886742184886L
            cipherInt = -973945930
            cipherChar = '\ue9cd'
        }

        @JvmStatic
        fun initDecodeTable() {
            decodeTable = byteArrayOf()
            decodeSeed = 26
        }

        // Decodes an obfuscated string literal and stores it in result[0].
        private fun decodeString(
            seed: Char,
            data: String,
            steps: String,
            stepOffset: Int,
            key: String,
            result: Array<Any?>
        ) {
            val start = decodeCounter + 95
            decodeToggle = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            // The key array must hold at least four chars, because it is indexed by state.index %
            // 4 and by writeIndex.
            val keyChars = key.toCharArray()
            val stepChars = steps.toCharArray()
            decodeCounter = (decodeToggle + 53) % 128
            val dataChars = data.toCharArray()
            decodeToggle = (decodeCounter + 59) % 128
            val state = CipherState()
            // Both copies are changed after every decoded char, so the decode works on copies
            // rather than the caller's arrays.
            val keyCopy = CharArray(keyChars.size)
            val stepCopy = CharArray(stepChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(stepChars, 0, stepCopy, 0, stepChars.size)
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            stepCopy[2] = (stepCopy[2].code + stepOffset.toChar().code).toChar()
            val decoded = CharArray(dataChars.size)
            // Unlike the block version, this loop advances state.index itself at the end of each
            // pass.
            state.index = 0
            while (state.index < dataChars.size) {
                // readIndex and writeIndex come from helpers reading the shared state and are used
                // to index the four-slot arrays, so they must fall in 0..3.
                val readIndex = try {
                    var method = ReflectionCache.lookup(-779925736)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val lookupChar = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                        val lookupStart = 34 - TextUtils.indexOf("", '0')
                        val lookupCount = KeyEvent.keyCodeFromString("") + 1225
                        val base = decodeTable!!.size.toByte()
                        val count = (base - 4).toByte()
                        method = ReflectionCache.resolve(lookupChar, lookupStart, lookupCount, 1167624447, false,
                            decodeName(base, count, count.toInt()), arrayOf<Class<*>>(Any::class.java))
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val writeIndex = try {
                    var method = ReflectionCache.lookup(1410421110)
                    if (method == null) {
                        val lookupChar = (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                        val lookupStart = (android.os.Process.myTid() shr 22) + 23
                        val lookupCount = 2322 - Gravity.getAbsoluteGravity(0, 0)
                        val base = (decodeSeed and 7).toByte()
                        val count = (base - 2).toByte()
                        method = ReflectionCache.resolve(lookupChar, lookupStart, lookupCount, -1073045871, false,
                            decodeName(base, count, count.toInt()), arrayOf<Class<*>>(Any::class.java))
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The key slot for the current position is scaled by 32718; a key char of 1, for
                // example, yields 32718.
                val mixedKey = keyCopy[state.index % 4].code * 32718
                val stepChar = stepCopy[readIndex]
                try {
                    var method = ReflectionCache.lookup(1159197049)
                    if (method == null) {
                        val lookupChar = TextUtils.indexOf("", "", 0, 0).toChar()
                        val lookupStart = 36 - TextUtils.lastIndexOf("", '0')
                        val lookupCount = 2524 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        val base: Byte = 3
                        val count = (base - 3).toByte()
                        method = ReflectionCache.resolve(lookupChar, lookupStart, lookupCount, -787726690, false,
                            decodeName(base, count, count.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Int::class.java))
                    }
                    (method as Method).invoke(null, state, mixedKey, stepChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val slotKey = keyCopy[writeIndex].code * 32718
                val slotStep = stepCopy[readIndex]
                val mixed = try {
                    var method = ReflectionCache.lookup(-1901594723)
                    if (method == null) {
                        val lookupChar = (4109 - KeyEvent.keyCodeFromString("")).toChar()
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val lookupStart = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 61
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val lookupCount = 1587 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                        val base: Byte = 0
                        val count = base
                        method = ReflectionCache.resolve(lookupChar, lookupStart, lookupCount, 448542842, false,
                            decodeName(base, count, count.toInt()),
                            arrayOf<Class<*>>(Int::class.java, Int::class.java))
                    }
                    (method as Method).invoke(null, slotKey, slotStep.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The new step char and key char go into the slot chosen by writeIndex, so later
                // chars depend on every earlier one.
                stepCopy[writeIndex] = mixed
                keyCopy[writeIndex] = state.currentChar
                val keyChar = keyCopy[writeIndex]
                val index = state.index
                // Each output char is the new key char XOR the input char XOR the three masked
                // constants, truncated to 16 bits.
                decoded[index] = ((keyChar.code xor dataChars[index].code).toLong()
                        xor (cipherLong xor 0xede1d37c5f2c3b6L)
                        xor (cipherInt.toLong() xor 0xede1d37c5f2c3b6L).toInt().toLong()
                        xor (cipherChar.code.toLong() xor 0xede1d37c5f2c3b6L).toInt().toChar().code.toLong()).toInt().toChar()
                state.index = index + 1
            }
            // Unlike the block version, the whole decoded array becomes the result.
            result[0] = String(decoded)
        }

        // Rebuilds a reflected method name from the decode table.
        private fun decodeName(base: Byte, count: Byte, start: Int): String {
            // Output size is 1 - count * 3, so count must be zero or negative; count 0 writes one
            // byte and never reads the table, while count -1 writes four bytes using three table
            // entries from start * 3 + 4.
            val scaledCount = count * 3
            val table = decodeTable
            var position = start * 3 + 4
            var value = 118 - base
            val out = ByteArray(1 - scaledCount)
            val last = 0 - scaledCount
            var index = -1
            // With no table, the starting value gets position added and position moves on before
            // any table read.
            if (table == null) {
                value += position++
                index = -1
            }
            while (true) {
                index++
                out[index] = value.toByte()
                if (index == last) {
                    return java.lang.String(out, 0).toString()
                }
                // Each later byte is the previous value plus the next table entry.
                val next = table!![position]
                position++
                value = next + value
            }
        }
    }
}
