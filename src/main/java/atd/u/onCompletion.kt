/*
 * Supplies one integer device parameter for the 3-D Secure device data set. getDeviceData first
 * rebuilds the parameter's key with decodeString. It then asks the ValueSource for a value under
 * that key and wraps the result as an IntValue, or reports NULL_OR_BLANK. decodeString turns each
 * pair of ints into four characters through a 16-round Feistel structure. Its round keys and
 * mixing steps come from methods resolved by reflection, with names built by buildString. The
 * companion's static initializer must fill stringKeyBytes and encodedValues before any decoding,
 * because decodeString dereferences both with !!.
 */
package atd.u

import android.app.Application
import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

/**
 * The primary constructor is private, so outside callers use the Application overload, which reads
 * values through an ApplicationValueSource.
 */
class onCompletion private constructor(application: Application, private val deviceData: atd.source.ValueSource) :
    com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))

    /**
     * Result comes from three steps: decode the key, look it up in deviceData, convert the found
     * value to an Int.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val deviceData = deviceData
        val payload = intArrayOf()
        // currentThreadTimeMillis is never negative, so compareTo(-1L) yields 1 and the requested
        // key length is 1 + 17 = 18 characters.
        val i = SystemClock.currentThreadTimeMillis().compareTo(-1L) + 17
        val result = arrayOfNulls<Any>(1)
        decodeString(payload, i, result)
        // Interning makes equal decoded keys share one String instance.
        val deviceParam: String = (result[0] as String).intern()
        // A null here means the source holds nothing for the key and leads straight to the Failure
        // result.
        val obtainSuccess = deviceData.AuthenticationRequestParameters(deviceParam)
        if (obtainSuccess != null) {
            val valueOrNull = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKTransactionID(obtainSuccess)
            val intValue: DeviceParameterResult.Success.IntValue?
            if (valueOrNull != null) {
                // Only a non-null converted value is wrapped; toInt narrows it to the Int that
                // IntValue carries.
                intValue = DeviceParameterResult.Success.IntValue(valueOrNull.toInt())
            } else {
                stateReference = (stateTransaction + 47) % 128
                intValue = null
            }
            if (intValue != null) {
                var transaction = stateTransaction
                val step = transaction + 29
                stateReference = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                transaction += 51
                stateReference = transaction % 128
                return intValue
            }
        }
        // Reached both when the source has no value and when conversion yields null, so the two
        // cases share one failure reason.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * Byte table read by buildString, and its size feeds the reflective lookups in
         * decodeString.
         */
        private var stringKeyBytes: ByteArray? = null
        private var keySeed = 0

        /**
         * Source of the round keys; decodeString converts each element before use.
         */
        private var encodedValues: IntArray? = null

        /**
         * Counters rewritten with % 128 from non-negative inputs, so they stay in 0..127.
         */
        private var cursorA = 0
        private var cursorB = 1
        private var stateTransaction = 0
        private var stateReference = 1

        /**
         * Order matters: both tables must be set before any decodeString call, since it
         * dereferences them with !!.
         */
        init {
            initStringKeys()
            initEncodedValues()
            TextUtils.getTrimmedLength("")
            stateTransaction = (stateReference + 29) % 128
        }

        @JvmStatic
        fun initEncodedValues() {
            encodedValues = intArrayOf()
        }

        @JvmStatic
        fun initStringKeys() {
            stringKeyBytes = byteArrayOf()
            keySeed = 135
        }

        // Decrypts the packed blocks in [keys] with the round keys from [encodedValues] into [length] characters.
        @JvmStatic
        private fun decodeString(keys: IntArray, length: Int, out: Array<Any?>) {
            val state = atd.bb.AuthenticationRequestParameters()
            val payloadChars = CharArray(4)
            val decoded = CharArray(keys.size * 2)

            // First pass maps each element through a reflectively resolved Int-to-Int method; the
            // length of the mapped array fixes keyCount.
            var encoded = encodedValues
            if (encoded != null) {
                val step = cursorB + 87
                cursorA = step % 128
                val size = encoded.size
                val converted = IntArray(size)
                var index: Int
                if (step % 2 != 0) {
                    index = 1
                } else {
                    index = 0
                }
                while (index < size) {
                    val value = encoded[index]
                    try {
                        // The method is taken from MethodCache by numeric id, or resolved from
                        // these arguments when not cached; the name argument comes from
                        // buildString.
                        val method = (atd.reflect.MethodCache.AuthenticationRequestParameters(1032762726)
                            ?: atd.reflect.MethodCache.getDeviceData(
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                                19 - TypedValue.complexToFloat(0).compareTo(0.0f),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 2105,
                                -1449821567,
                                false,
                                buildString(0, 0, stringKeyBytes!!.size.toByte().toInt()),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )) as Method
                        converted[index] = method.invoke(null, value) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps thrown exceptions, so the cause is rethrown to surface
                        // the original failure to the caller.
                        throw e.cause ?: e
                    }
                    index++
                }
                encoded = converted
            }
            val keyCount = encoded!!.size
            val decodedKeys = IntArray(keyCount)
            // Second pass maps every element again, and the first keyCount results become
            // decodedKeys. The rounds read indices 0 to 15, plus 16 and 17 afterwards, so at least
            // 18 keys are needed.
            var source = encodedValues
            if (source != null) {
                val size = source.size
                val converted = IntArray(size)
                for (index in 0 until size) {
                    cursorB = (cursorA + 5) % 128
                    val value = source[index]
                    try {
                        val method = (atd.reflect.MethodCache.AuthenticationRequestParameters(1032762726)
                            ?: atd.reflect.MethodCache.getDeviceData(
                                TextUtils.getOffsetBefore("", 0).toChar(),
                                19 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
                                CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 2105,
                                -1449821567,
                                false,
                                buildString(0, 0, stringKeyBytes!!.size.toByte().toInt()),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )) as Method
                        converted[index] = method.invoke(null, value) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                source = converted
            }
            System.arraycopy(source, 0, decodedKeys, 0, keyCount)

            state.getDeviceData = 0
            // Each block uses two ints. For example, keys[k] = 0x00410042 splits into chars 0x0041
            // and 0x0042, which rejoin to 0x00410042, so the left half equals keys[k] and the
            // right half equals keys[k+1].
            while (state.getDeviceData < keys.size) {
                cursorB = (cursorA + 23) % 128
                var blockIndex = state.getDeviceData
                val first = keys[blockIndex]
                payloadChars[0] = (first shr 16).toChar()
                payloadChars[1] = first.toChar()
                payloadChars[2] = (keys[blockIndex + 1] shr 16).toChar()
                blockIndex++
                payloadChars[3] = keys[blockIndex].toChar()
                state.getSDKAppID_3 = (payloadChars[0].code shl 16) + payloadChars[1].code
                state.getSDKReferenceNumber = (payloadChars[2].code shl 16) + payloadChars[3].code

                atd.bb.AuthenticationRequestParameters.AuthenticationRequestParameters(decodedKeys)
                cursorB = (cursorA + 69) % 128

                // Each round XORs the left half with one round key, runs it through
                // getSDKTransactionID and the reflective mixer, then swaps the halves.
                for (round in 0 until 16) {
                    cursorA = (cursorB + 33) % 128
                    state.getSDKAppID_3 = state.getSDKAppID_3 xor decodedKeys[round]
                    val encryptedHigh = atd.bb.AuthenticationRequestParameters.getSDKTransactionID(state.getSDKAppID_3)
                    val mixed: Int
                    try {
                        val method = (atd.reflect.MethodCache.AuthenticationRequestParameters(-1748636471)
                            ?: atd.reflect.MethodCache.getDeviceData(
                                (48761 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(),
                                29 - TextUtils.indexOf("", '0', 0),
                                2184 - Color.alpha(0),
                                64889646,
                                false,
                                buildString(0, 0, 1),
                                arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java)
                            )) as Method
                        mixed = method.invoke(null, state, encryptedHigh, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Exchange halves for the next round.
                    state.getSDKAppID_3 = state.getSDKReferenceNumber
                    state.getSDKReferenceNumber = mixed
                }

                // Undoes the last round's swap, then XORs the halves with keys 16 and 17, giving
                // the plaintext block.
                val left = state.getSDKAppID_3
                val right = state.getSDKReferenceNumber
                state.getSDKAppID_3 = right
                state.getSDKReferenceNumber = left
                val low = left xor decodedKeys[16]
                state.getSDKReferenceNumber = low
                val high = right xor decodedKeys[17]
                state.getSDKAppID_3 = high

                // Splits each 32-bit half back into two 16-bit chars; toChar keeps only the low 16
                // bits.
                payloadChars[0] = (high ushr 16).toChar()
                payloadChars[1] = high.toChar()
                payloadChars[2] = (low ushr 16).toChar()
                payloadChars[3] = low.toChar()

                atd.bb.AuthenticationRequestParameters.AuthenticationRequestParameters(decodedKeys)

                // Writes the four chars at offset * 2 onward, so decoded, sized keys.size * 2,
                // holds two chars per input int.
                val offset = state.getDeviceData
                decoded[offset * 2] = payloadChars[0]
                decoded[offset * 2 + 1] = payloadChars[1]
                decoded[offset * 2 + 2] = payloadChars[2]
                decoded[offset * 2 + 3] = payloadChars[3]
                try {
                    val method = (atd.reflect.MethodCache.AuthenticationRequestParameters(-735225165)
                        ?: atd.reflect.MethodCache.getDeviceData(
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 32861).toChar(),
                            28 - TextUtils.getOffsetBefore("", 0),
                            2270 - ExpandableListView.getPackedPositionChild(0L),
                            1077318996,
                            false,
                            buildString(0, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )) as Method
                    // Nothing in this loop advances state.getDeviceData, so progress through the
                    // blocks depends on this call.
                    method.invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars become the result, which drops any tail past the
            // requested size.
            out[0] = String(decoded, 0, length)
        }

        /**
         * Builds b * 2 + 1 bytes: starts at 106 - c, then adds one byte of stringKeyBytes per
         * step. The table reading begins at index 4 - a * 4.
         */
        private fun buildString(a: Short, b: Int, c: Int): String {
            val lastIndex = b * 2
            var current = 106 - c
            val keyBytes = stringKeyBytes
            var position = 3 - a * 4
            val outBytes = ByteArray(lastIndex + 1)
            var index = -1
            if (keyBytes == null) {
                index = -1
                current = position + current
            }
            while (true) {
                index++
                position++
                outBytes[index] = current.toByte()
                if (index == lastIndex) {
                    // The hibyte constructor gives each char a high byte of 0 and the input byte
                    // as its low 8 bits, so chars fall in 0..255.
                    return java.lang.String(outBytes, 0).toString()
                }
                current = keyBytes!![position] + current
            }
        }
    }
}
