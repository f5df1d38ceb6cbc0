/*
 * BooleanValueParameter reads one named value from a ValueSource and reports it as a boolean
 * device-parameter result, or a NULL_OR_BLANK failure when nothing usable comes back. The lookup
 * key is built at run time by decodeString, which runs a 16-round routine over its input two chars
 * per block and calls helper methods resolved reflectively through ReflectionCache, whose names
 * decodeName builds from decodeTable. All decoding state (table, keys, counters) lives in the
 * companion and is shared by every instance. The companion init fills the table and keys, so it
 * has to run before the first decode.
 */
package atd.parameter

import android.app.Application
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration
import androidx.concurrent.futures.a_2
import atd.cipher.CipherState as BlockCipherState
import atd.reflect.MethodCache as ReflectionCache
import atd.source.ApplicationValueSource
import atd.source.ValueSource
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

/**
 * The private constructor takes the ValueSource directly, so the value can be read from any
 * source; the Application argument is not stored.
 */
class BooleanValueParameter private constructor(
    application: Application,
    private val valueSource: ValueSource
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * Public entry point that reads values through an ApplicationValueSource built from the same
     * Application.
     */
    constructor(application: Application) : this(application, ApplicationValueSource(application))

    /**
     * Decodes the key, reads the value under it, converts it with getSDKReferenceNumber and wraps
     * a non-null conversion through a_2.f as a BooleanValue.
     */
    override fun getDeviceData(): DeviceParameterResult {
        // The call counters are always reduced modulo 128, so they stay in 0..127.
        callToggle = (callCounter + 103) % 128
        val source = valueSource
        // For any key-repeat timeout below 65536 ms the shift yields 0, so length is 14, the
        // number of decoded chars kept by decodeString.
        val length = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 14
        val result = arrayOfNulls<Any>(1)
        decodeString("", length, result)
        // The cast relies on decodeString having stored a String in result[0]; intern returns the
        // canonical instance of the key.
        val value = source.getValue((result[0] as String).intern())
        if (value != null) {
            callToggle = (callCounter + 49) % 128
            // A null from the conversion means the raw value could not be turned into a flag, and
            // control falls through to the failure result.
            val flag = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(value)
            if (flag != null) {
                val booleanValue: DeviceParameterResult.Success.BooleanValue = a_2.f(flag)
                callCounter = (callToggle + 113) % 128
                return booleanValue
            }
        }
        // Reached both when the source has no value for the key and when the value cannot be
        // converted.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val step = callToggle + 101
        callCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return failure
    }

    companion object {
        /**
         * Stays null until initDecodeTable runs; decodeName takes a different first step when it
         * is null.
         */
        private var decodeTable: ByteArray? = null
        private var decodeSeed = 0
        /**
         * The four key chars are set by initCipherKeys and read in every round of decodeString.
         */
        private var secondMixKey = '\u0000'
        private var secondRoundKey = '\u0000'
        private var firstRoundKey = '\u0000'
        private var firstMixKey = '\u0000'
        /**
         * Counters written by decodeString and getDeviceData; each update is taken modulo 128.
         */
        private var decodeCounter = 0
        private var decodeToggle = 1
        private var callCounter = 0
        private var callToggle = 1

        /**
         * Table and keys are initialised here, before any call to getDeviceData can reach
         * decodeString.
         */
        init {
            initDecodeTable()
            initCipherKeys()
            View.MeasureSpec.getSize(0)
            val step = callCounter + 11
            callToggle = step % 128
            if (step % 2 == 0) {
                val quotient = 75 / 0
            }
        }

        /**
         * The two round keys are later XORed with a 64-bit constant and truncated to a char, while
         * the two mix keys are passed to the reflected helper unchanged.
         */
        @JvmStatic
        fun initCipherKeys() {
            secondRoundKey = '\u02b3'
            secondMixKey = '\uf235'
            firstRoundKey = '\u404e'
            firstMixKey = '\uc4e3'
        }

        // Decodes an obfuscated string literal, two chars per block, and stores it in result[0].
        private fun decodeString(data: String, length: Int, result: Array<Any?>) {
            val start = decodeToggle + 69
            decodeCounter = start % 128
            if (start % 2 != 0) {
                throw NullPointerException()
            }
            // The input length must be even: each block reads position and position + 1, so an odd
            // length would index past the end.
            val dataChars = data.toCharArray()
            val state = BlockCipherState()
            val decoded = CharArray(dataChars.size)
            state.position = 0
            val block = CharArray(2)
            // The body never increments state.position itself; the loop advances only because the
            // reflected helper called after each block updates the shared state.
            while (state.position < dataChars.size) {
                var readPosition = state.position
                val toggle = decodeToggle
                decodeCounter = (toggle + 97) % 128
                block[0] = dataChars[readPosition]
                readPosition++
                block[1] = dataChars[readPosition]
                decodeCounter = (toggle + 73) % 128
                // sum starts at 58224 and drops by 40503 per round, giving 17721 after the first
                // round and -22782 after the second, across 16 rounds.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    decodeCounter = (decodeToggle + 119) % 128
                    val high = block[1]
                    val low = block[0]
                    // Combines the low char with sum and with its own value shifted left by 4 plus
                    // the derived first round key; the helper then mixes this into the high char
                    // together with low ushr 5 and firstMixKey.
                    val firstMix = (low.code + sum) xor
                            ((low.code shl 4) + (firstRoundKey.code.toLong() xor 0x5aec7b2170c3abafL).toInt().toChar().code)
                    val firstShift = low.code ushr 5
                    val firstKey = firstMixKey
                    val mixedHigh = try {
                        // Reflected methods are cached by integer id; only on a miss is the method
                        // resolved from the computed arguments, a decodeName-built name and four
                        // int parameter types.
                        var method = ReflectionCache.lookup(-1357214378)
                        if (method == null) {
                            val lookupChar = View.MeasureSpec.getMode(0).toChar()
                            val lookupStart = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35
                            // Color.argb(0, 0, 0, 0) is 0, so lookupCount is 1290, and
                            // MeasureSpec.getMode(0) gives a zero lookupChar.
                            val lookupCount = Color.argb(0, 0, 0, 0) + 1290
                            val base: Byte = 0
                            val count = (base + 1).toByte()
                            method = ReflectionCache.resolve(lookupChar, lookupStart, lookupCount, 989938353, false,
                                decodeName(base.toShort(), count.toShort(), (count - 1).toByte().toInt()),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java))
                        }
                        (method as Method).invoke(null, high.code, firstMix, firstShift, firstKey.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps failures in an InvocationTargetException; rethrowing
                        // its cause surfaces the helper's own exception.
                        throw e.cause ?: e
                    }
                    // The high half is updated before the second half-round, so secondMix is
                    // computed from the new value.
                    block[1] = mixedHigh
                    val lowChar = block[0]
                    val secondMix = (mixedHigh.code + sum) xor
                            ((mixedHigh.code shl 4) + (secondRoundKey.code.toLong() xor 0x5aec7b2170c3abafL).toInt().toChar().code)
                    val secondShift = mixedHigh.code ushr 5
                    val secondKey = secondMixKey
                    val mixedLow = try {
                        var method = ReflectionCache.lookup(-1357214378)
                        if (method == null) {
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            // For any positive global-action timeout this gives 1 - 1 = 0, the
                            // same lookupChar as the first half-round.
                            val lookupChar = (1 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            // A non-negative thread time gives 1 + 34 = 35, and lookupCount below
                            // is 1290 for tap timeouts under 65536, matching the first
                            // half-round's id -1357214378 lookup.
                            val lookupStart = (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 34
                            val lookupCount = 1290 - (ViewConfiguration.getTapTimeout() shr 16)
                            val base: Byte = 0
                            val count = (base + 1).toByte()
                            method = ReflectionCache.resolve(lookupChar, lookupStart, lookupCount, 989938353, false,
                                decodeName(base.toShort(), count.toShort(), (count - 1).toByte().toInt()),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java))
                        }
                        (method as Method).invoke(null, lowChar.code, secondMix, secondShift, secondKey.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = mixedLow
                    sum -= 40503
                    round++
                }
                // The decoded block is written at the block's start position before the helper
                // below moves the state on.
                val blockStart = state.position
                decoded[blockStart] = block[0]
                decoded[blockStart + 1] = block[1]
                try {
                    // This helper receives the shared state twice and is what moves state.position
                    // forward to the next block.
                    var method = ReflectionCache.lookup(1082251645)
                    if (method == null) {
                        val lookupChar = (ViewConfiguration.getScrollBarSize() shr 8).toChar()
                        val lookupStart = 30 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val lookupCount = (ViewConfiguration.getWindowTouchSlop() shr 8) + 2443
                        val base: Byte = 0
                        val count = base
                        method = ReflectionCache.resolve(lookupChar, lookupStart, lookupCount, -728099174, false,
                            decodeName(base.toShort(), count.toShort(), count.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; a length larger than the decoded array makes
            // the String constructor throw.
            result[0] = String(decoded, 0, length)
        }

        // Rebuilds a reflected method name from the decode table.
        private fun decodeName(base: Short, count: Short, start: Int): String {
            // The output holds start * 3 + 1 bytes; with start 0, as in every call here, exactly
            // one byte is written and the table is never read.
            var value = count * 52 + 70
            var position = base * 4 + 4
            val table = decodeTable
            val size = start * 3 + 1
            val out = ByteArray(size)
            var index: Int
            // With no table yet, position is subtracted from the starting value and position moves
            // on by one before any table read.
            if (table == null) {
                var next = position
                next++
                index = 0
                value = -position + value
                position = next
            } else {
                index = 0
            }
            while (true) {
                out[index] = value.toByte()
                if (++index == size) {
                    // This String constructor takes each byte as the low half of a char with a
                    // zero high byte.
                    return java.lang.String(out, 0).toString()
                }
                // Each later byte is the previous value minus the next table entry.
                val next = table!![position]
                position++
                value = -next + value
            }
        }

        @JvmStatic
        fun initDecodeTable() {
            // Setting a non-null table makes decodeName skip its null-table adjustment.
            decodeTable = byteArrayOf()
            decodeSeed = 199
        }
    }
}
