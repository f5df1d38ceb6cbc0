/*
 * Computes one device parameter, and the Android version decides how. Below API 26 it decodes a
 * setting key, reads that setting and parses the value. From API 26 it decodes a string and passes
 * it to the transaction-id provider, and only if the provider accepts it does it return the
 * boolean from the unknown-sources check. Every key comes from decodeString, which runs each char
 * through methods found by reflection and writes the string into a one-slot out array. All the
 * static state is shared by every instance, and the companion init must run before any decode.
 */
package atd.y

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import androidx.concurrent.futures.a_2
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method
import atd.cipher.CipherState as ShiftState
import atd.reflect.MethodCache
import atd.checks.DeviceCheck as ChallengeResultTimeout
import atd.checks.UnknownSourcesCheck as DefaultChallengeResultTimeout
import atd.source.ApplicationValueSource as ApplicationSettingsReader
import atd.source.ValueSource as SettingsReader

/**
 * The private constructor takes the check, the reader and the provider directly, and the public
 * constructor supplies defaults built from the application.
 */
class ChallengeResultCompleted private constructor(
    application: Application,
    private val timeout: ChallengeResultTimeout,
    private val dataProvider: SettingsReader,
    private val transactionIdProvider: com.adyen.threeds2.internal.deviceinfo.parameter.getSDKTransactionID
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * Builds all three collaborators from the same application: the unknown-sources check, an
     * application value source and the reference-number provider.
     */
    constructor(application: Application) : this(
        application,
        DefaultChallengeResultTimeout(application),
        ApplicationSettingsReader(application),
        com.adyen.threeds2.internal.deviceinfo.parameter.getSDKReferenceNumber(application)
    )

    /**
     * Returns one of three results: a parsed setting wrapped by a_2.f, a boolean success from
     * timeout.check(), or a Failure with reason NULL_OR_BLANK or MISSING_PERMISSION.
     */
    override fun getDeviceData(): DeviceParameterResult {
        if (Build.VERSION.SDK_INT < 26) {
            // Only init writes keyIndex, so it stays at 89. That makes check 89 + 61 = 150, which
            // sets refIndex to 22 and, being even, takes the second branch.
            val check = keyIndex + 61
            refIndex = check % 128
            val value: String?
            if (check % 2 != 0) {
                val reader = dataProvider
                // complexToFloat(0) is 0.0f, so the sign expression below is -1 and rotation is 68
                // / -1 = -68. A rotation that is not positive skips the rotate step in
                // decodeString.
                val length = 111 - ViewConfiguration.getScrollDefaultDelay() * 14
                val complexToFloat = TypedValue.complexToFloat(0)
                val rotation = 68 / (if (complexToFloat > 1.0f) 1 else if (complexToFloat == 1.0f) 0 else -1)
                val charOffset = ViewConfiguration.getTapTimeout() + 4912
                val out = arrayOfNulls<Any>(1)
                decodeString(length, "", false, rotation, charOffset, out)
                // The decoded key is interned before the read, and a null read goes straight to
                // the NULL_OR_BLANK failure.
                value = reader.read((out[0] as String).intern())
            } else {
                val reader = dataProvider
                // shr 16 of the scroll delay is 0 for any delay under 65536, which gives a length
                // of 23. complexToFloat(0) equals 0.0f, so rotation is 0 + 17 = 17.
                val length = 23 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                val complexToFloat = TypedValue.complexToFloat(0)
                val rotation = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 17
                val charOffset = 166 - (ViewConfiguration.getTapTimeout() shr 16)
                val out = arrayOfNulls<Any>(1)
                decodeString(length, "", false, rotation, charOffset, out)
                value = reader.read((out[0] as String).intern())
            }
            if (value != null) {
                // The parser can also return null, and that case ends in NULL_OR_BLANK too.
                val parsed = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(value)
                if (parsed != null) {
                    return a_2.f(parsed)
                }
            }
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
        val checker = transactionIdProvider
        // Thread priorities run from -20 to 19, so adding 20 gives 0 to 39, shr 6 gives 0, and the
        // length is 43.
        val length = 43 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // complexToFraction(0, 0, 0) is 0, so rotation is 11. getAbsoluteGravity(0, 0) is 0, so
        // charOffset is 147.
        val rotation = 11 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)
        val charOffset = 147 - Gravity.getAbsoluteGravity(0, 0)
        val out = arrayOfNulls<Any>(1)
        // Unlike the keys read below API 26, this string is decoded with reverse set, so it is
        // rotated and then reversed.
        decodeString(length, "", true, rotation, charOffset, out)
        if (checker.getSDKTransactionID((out[0] as String).intern())) {
            // Wraps the check's boolean as the success value.
            val value = DeviceParameterResult.Success.BooleanValue(timeout.check())
            // With keyIndex at 89 this gives 114, which sets refIndex to 114 and, being even,
            // returns the value.
            val check = keyIndex + 25
            refIndex = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.MISSING_PERMISSION)
    }

    /**
     * Built once in the companion init, and its byte argument is ignored.
     */
    class Token private constructor() {
        constructor(b: Byte) : this()
    }

    /**
     * Static state shared by every instance, changed by each getDeviceData and decodeString call.
     */
    companion object {
        /**
         * The byte source that decryptString steps through, set by initTable.
         */
        private var tableBytes: ByteArray? = null

        private var tableOffset: Int = 0

        /**
         * Passed as the second int to the reflected per-char method on every decode.
         */
        private var seed: Int = 0

        /**
         * rotorA and rotorB update each other modulo 128 inside decodeString.
         */
        private var rotorA: Int = 0

        private var rotorB: Int = 0

        /**
         * Receives the result of each parity check in getDeviceData.
         */
        private var refIndex: Int = 0

        /**
         * Its value plus a constant decides the parity branches in getDeviceData.
         */
        private var keyIndex: Int = 0

        /**
         * Runs once, before any decode, so the table and seed are set first. It leaves keyIndex at
         * (0 + 89) % 128 = 89.
         */
        init {
            initTable()
            rotorA = 0
            rotorB = 1
            refIndex = 0
            keyIndex = 1
            initSeed()
            // These platform calls are made and their results discarded.
            Color.blue(0)
            ViewConfiguration.getKeyRepeatDelay()
            TextUtils.getOffsetBefore("", 0)
            Token(0.toByte())
            keyIndex = (refIndex + 89) % 128
        }

        @JvmStatic
        fun initSeed() {
            seed = -1452299785
        }

        @JvmStatic
        fun initTable() {
            tableBytes = byteArrayOf()
            tableOffset = 40
        }

        /**
         * Builds a string of initialValue chars. Each char of refChar is shifted by mask and
         * passed, with the seed, to a reflected two-int method. The array is then rotated left by
         * offset if offset is positive, and reversed if reverse is set. The result goes into
         * outValue[0].
         */
        private fun decodeString(
            initialValue: Int,
            refChar: String?,
            reverse: Boolean,
            offset: Int,
            mask: Int,
            outValue: Array<Any?>,
        ) {
            val chars = refChar?.toCharArray()
            // The state carries the loop index, the current char and the shift, so the reflected
            // helpers can read and advance it.
            val state = ShiftState()
            var tempChars = CharArray(initialValue)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= initialValue) {
                    break
                }
                // refChar must be non-null and hold at least initialValue chars.
                state.current = chars!![index]
                // For example, mask 147 and char code 10 give code 157 before the reflected
                // transform.
                val shifted = (mask + state.current.code).toChar()
                tempChars[index] = shifted
                val key = seed
                val charValue = try {
                    // The method is looked up in a cache by numeric key and loaded only on a miss.
                    // Its name comes from decryptString.
                    var method = MethodCache.find(-1784794648)
                    if (method == null) {
                        val marker = Drawable.resolveOpacity(0, 0).toChar()
                        val size = Color.rgb(0, 0, 0) + 16777259
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val start = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 614
                        val first: Byte = 0
                        val second = first
                        val name = decryptString(first.toInt(), second.toInt(), second.toShort())
                        val intType = Int::class.javaPrimitiveType!!
                        method = MethodCache.load(marker, size, start, 25558543, false, name,
                            arrayOf<Class<*>>(intType, intType))
                    }
                    (method as Method).invoke(null, shifted.code, key) as Char
                } catch (t: Throwable) {
                    // Rethrows the cause, so an exception from inside the invoked method surfaces
                    // rather than its reflective wrapper.
                    throw t.cause ?: t
                }
                // The reflected result overwrites the shifted char stored above.
                tempChars[index] = charValue
                // advances state.index
                try {
                    // Same pattern: look up in the cache, load on a miss. The loop only ends
                    // because this call moves state.index forward.
                    var method = MethodCache.find(-69680041)
                    if (method == null) {
                        val marker = (View.MeasureSpec.makeMeasureSpec(0, 0) + 9731).toChar()
                        val size = Color.green(0) + 23
                        val start = View.combineMeasuredStates(0, 0) + 658
                        val first: Byte = 0
                        val second = first
                        method = MethodCache.load(marker, size, start, 1875053488, false,
                            decryptString(first.toInt(), second.toInt(), (second + 1).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            if (offset > 0) {
                // rotates the decoded chars by the given offset
                state.shift = offset
                // Copying first lets both arraycopy calls read the original order. For example,
                // length 5 and shift 2 turn abcde into cdeab. The offset must not exceed
                // initialValue.
                val copy = CharArray(initialValue)
                System.arraycopy(tempChars, 0, copy, 0, initialValue)
                val head = state.shift
                System.arraycopy(copy, 0, tempChars, initialValue - head, head)
                val tail = state.shift
                System.arraycopy(copy, tail, tempChars, 0, initialValue - tail)
                // Runs only when a rotation happened. With rotorB at 1, rotorA becomes 2.
                rotorA = (rotorB + 1) % 128
            }
            if (reverse) {
                // Fills from the end, so cdeab becomes baedc. The reversed array replaces
                // tempChars only after every index is written.
                val reversed = CharArray(initialValue)
                state.index = 0
                while (true) {
                    val index = state.index
                    if (index >= initialValue) {
                        tempChars = reversed
                        break
                    }
                    reversed[index] = tempChars[initialValue - index - 1]
                    try {
                        var method = MethodCache.find(-69680041)
                        if (method == null) {
                            val marker = ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 9731).toChar()
                            val size = 23 - View.combineMeasuredStates(0, 0)
                            val start = 658 - TextUtils.indexOf("", "", 0)
                            val first: Byte = 0
                            val second = first
                            method = MethodCache.load(marker, size, start, 1875053488, false,
                                decryptString(first.toInt(), second.toInt(), (second + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
            }
            val result = String(tempChars)
            // With rotorA at 0 or 2 the sum is 123 or 125. Both are odd, so rotorB becomes that
            // value and the string is stored.
            val check = rotorA + 123
            rotorB = check % 128
            if (check % 2 == 0) {
                throw NullPointerException()
            }
            outValue[0] = result
        }

        /**
         * Builds the name bytes. The first byte comes from length + 97, and each later byte
         * subtracts the next table byte from the running value. The array holds 1 - 3 * usage
         * bytes, so with usage 0 the one byte is written and the method returns before any table
         * read. With a null table the start value becomes position minus value.
         */
        private fun decryptString(type: Int, usage: Int, length: Short): String {
            var value = length + 97
            val bytes = tableBytes
            var position = type * 4 + 4
            val count = usage * 3
            val result = ByteArray(1 - count)
            val last = 0 - count
            var index = 0
            if (bytes == null) {
                value = position + -value
                position++
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // each byte maps to the char of the same unsigned value
                    return String(result, Charsets.ISO_8859_1)
                }
                val step = bytes!![position]
                index++
                position++
                value += -step
            }
        }
    }
}
