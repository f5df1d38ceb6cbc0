/*
 * Reports one setting as a device parameter, but only from API 28 on on the usual parity path.
 * Below that it returns UNSUPPORTED_OR_DEPRECATED. decodeString turns an input string into the
 * setting key two chars at a time, using 16 rounds per pair. Each half of a pair is computed by a
 * reflected four-int method with the running sum and two of four key chars. The key is read, and a
 * non-null parsed value becomes the result. The key chars, table and counters are static and set
 * once by the companion init before any decode.
 */
package atd.y

import android.app.Application
import android.graphics.Color
import android.graphics.PointF
import android.os.Build
import android.os.SystemClock
import android.util.TypedValue
import android.view.ViewConfiguration
import androidx.concurrent.futures.a_2
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method
import atd.cipher.CipherState as BlockState
import atd.reflect.MethodCache
import atd.source.ApplicationValueSource as ApplicationSettingsReader
import atd.source.ValueSource as SettingsReader

class ChallengeResultError private constructor(
    application: Application,
    private val dataProvider: SettingsReader
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * The public constructor supplies an application value source as the reader.
     */
    constructor(application: Application) : this(application, ApplicationSettingsReader(application))

    override fun getDeviceData(): DeviceParameterResult {
        // Only init writes keyIndex, so it stays at 31 and check is 31 + 87 = 118. That is even,
        // so the version test is SDK_INT < 28.
        val check = keyIndex + 87
        refIndex = check % 128
        if (if (check % 2 != 0) Build.VERSION.SDK_INT < 69 else Build.VERSION.SDK_INT < 28) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        val reader = dataProvider
        // Color.argb(0, 0, 0, 0) is 0, so 16 chars are kept from the decoded array.
        val length = Color.argb(0, 0, 0, 0) + 16
        val out = arrayOfNulls<Any>(1)
        decodeString("", length, out)
        // A null read skips parsing and ends in NULL_OR_BLANK.
        val value = reader.read((out[0] as String).intern())
        if (value != null) {
            // Sets refIndex to (31 + 59) % 128 = 90. Nothing is branched on this value.
            refIndex = (keyIndex + 59) % 128
            val parsed = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(value)
            if (parsed != null) {
                val result = a_2.f(parsed)
                // 31 + 117 = 148, which is even, so the parsed result is returned.
                val resultCheck = keyIndex + 117
                refIndex = resultCheck % 128
                if (resultCheck % 2 != 0) {
                    throw NullPointerException()
                }
                return result
            }
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    /**
     * Built once in the companion init, and its byte argument is ignored.
     */
    class Token private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        private var tableBytes: ByteArray? = null
        /**
         * keyCharA to keyCharD are the round keys of the pair transform, all set by initKeyChars.
         */
        private var keyCharA: Char = '\u0000'
        private var tableOffset: Int = 0
        private var keyCharB: Char = '\u0000'
        private var keyCharC: Char = '\u0000'
        /**
         * rotorA and rotorB update each other modulo 128 during decodeString.
         */
        private var rotorA: Int = 0
        private var keyCharD: Char = '\u0000'
        private var rotorB: Int = 0
        private var refIndex: Int = 0
        private var keyIndex: Int = 0

        /**
         * Runs once, before any decode, and leaves keyIndex at (0 + 31) % 128 = 31.
         */
        init {
            initTable()
            rotorA = 0
            rotorB = 1
            refIndex = 0
            keyIndex = 1
            initKeyChars()
            SystemClock.elapsedRealtime()
            Token(0.toByte())
            keyIndex = (refIndex + 31) % 128
        }

        @JvmStatic
        fun initKeyChars() {
            keyCharD = '\ue35e'
            keyCharA = '\ue4ec'
            keyCharC = '\uc898'
            keyCharB = '\u32a2'
        }

        @JvmStatic
        fun initTable() {
            tableBytes = byteArrayOf()
            tableOffset = 243
        }

        /**
         * The second argument is how many decoded chars go into outValue[0], not a direction.
         */
        private fun decodeString(
            refChar: String?,
            reverse: Int,
            outValue: Array<Any?>,
        ) {
            val encryptedCharArray: CharArray?
            if (refChar != null) {
                rotorB = (rotorA + 53) % 128
                encryptedCharArray = refChar.toCharArray()
            } else {
                encryptedCharArray = null
            }
            // The state holds the index of the current pair, and a reflected helper advances it.
            val state = BlockState()
            // The output is as long as the input. Input is read in pairs, so an odd length would
            // read past the end on the second char.
            val tempChars = CharArray(encryptedCharArray!!.size)
            state.index = 0
            val block = CharArray(2)
            rotorB = (rotorA + 61) % 128
            while (true) {
                var index = state.index
                if (index >= encryptedCharArray.size) {
                    break
                }
                block[0] = encryptedCharArray[index]
                index++
                block[1] = encryptedCharArray[index]
                // The sum starts at 58224 and drops by 40503 after each round, so it goes 58224,
                // 17721, -22782, and so on.
                var sum = 58224
                var round = 0
                // 16 rounds over the two-char block, each half computed through the reflected helper
                while (round < 16) {
                    rotorA = (rotorB + 85) % 128
                    val second = block[1]
                    val first = block[0]
                    // The first half is mixed with the sum and with its own code shifted left by 4
                    // plus keyCharC XOR the constant. Only the low 16 bits of that XOR survive the
                    // toInt().toChar() narrowing.
                    val sum1 = (first.code + sum) xor
                        ((first.code shl 4) + (keyCharC.code.toLong() xor 0x5aec7b2170c3abafL).toInt().toChar().code)
                    // ushr shifts in zeros, so the result stays non-negative for any char code.
                    val shifted1 = first.code ushr 5
                    val keyB = keyCharB
                    val charValue = try {
                        var method = MethodCache.find(-1357214378)
                        if (method == null) {
                            val marker = Color.argb(0, 0, 0, 0).toChar()
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val size = 35 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                            val start = 1290 - Color.blue(0)
                            val zero: Byte = 0
                            val one = (zero + 1).toByte()
                            val name = decryptString(zero.toShort(), one.toShort(), (one - 1).toByte().toShort())
                            val intType = Int::class.javaPrimitiveType!!
                            method = MethodCache.load(marker, size, start, 989938353, false, name,
                                arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, second.code, sum1, shifted1, keyB.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // The second half is updated first, and its new value feeds the update of the
                    // first half in the same round.
                    block[1] = charValue
                    val left = block[0]
                    // The same mix as above, now on the new second half, using keyCharD.
                    val sum2 = (charValue.code + sum) xor
                        ((charValue.code shl 4) + (keyCharD.code.toLong() xor 0x5aec7b2170c3abafL).toInt().toChar().code)
                    val shifted2 = charValue.code ushr 5
                    val keyA = keyCharA
                    val charValue1 = try {
                        var method = MethodCache.find(-1357214378)
                        if (method == null) {
                            val marker = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar()
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val size = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35
                            val start = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1290
                            val zero: Byte = 0
                            val one = (zero + 1).toByte()
                            val name = decryptString(zero.toShort(), one.toShort(), (one - 1).toByte().toShort())
                            val intType = Int::class.javaPrimitiveType!!
                            method = MethodCache.load(marker, size, start, 989938353, false, name,
                                arrayOf<Class<*>>(intType, intType, intType, intType))
                        }
                        (method as Method).invoke(null, left.code, sum2, shifted2, keyA.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    block[0] = charValue1
                    sum -= 40503
                    round++
                }
                val blockIndex = state.index
                // The pair is written back at the current index before the helper moves on to the
                // next pair.
                tempChars[blockIndex] = block[0]
                tempChars[blockIndex + 1] = block[1]
                // advances state.index to the next block
                try {
                    var method = MethodCache.find(1082251645)
                    if (method == null) {
                        val marker = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                        val size = 30 - Color.argb(0, 0, 0, 0)
                        val start = (android.os.Process.myTid() shr 22) + 2443
                        val zero: Byte = 0
                        val same = zero
                        method = MethodCache.load(marker, size, start, -728099174, false,
                            decryptString(zero.toShort(), same.toShort(), same.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // reverse must not exceed tempChars.size, or the String constructor throws.
            outValue[0] = String(tempChars, 0, reverse)
        }

        /**
         * Builds 2 * length + 1 bytes, starting from usage * 52 + 70 and subtracting one table
         * byte per step. When the table is present the first byte is written before any step. With
         * a null table the first step is the count itself, and the loop starts writing at index 0.
         */
        private fun decryptString(type: Short, usage: Short, length: Short): String {
            var value = usage * 52 + 70
            var position = type * 2 + 4
            val bytes = tableBytes
            val count = length * 2 + 1
            val result = ByteArray(count)
            var step: Int
            var written: Int
            if (bytes == null) {
                step = count
                written = 0
            } else {
                written = 1
                result[0] = value.toByte()
                if (written == count) {
                    return String(result, Charsets.ISO_8859_1)
                }
                step = bytes[position].toInt()
            }
            while (true) {
                position++
                value += -step
                // The narrowing to a byte keeps only the low 8 bits of the running value.
                result[written++] = value.toByte()
                if (written == count) {
                    break
                }
                step = bytes!![position].toInt()
            }
            // each byte maps to the char of the same unsigned value
            return String(result, Charsets.ISO_8859_1)
        }
    }
}
