/*
 * Reads one boolean device parameter: getDeviceData decodes a lookup key with get_counter, asks
 * the injected value source for the string stored under that key, converts it to a Boolean and
 * returns either a BooleanValue success or a NULL_OR_BLANK failure. get_counter first passes every
 * round key in decodedValues through a method resolved by reflection, then runs each pair of input
 * ints through a Feistel-style round structure and writes the resulting chars into result[0]. The
 * companion holds shared static state: the byte table that decodeName reads to build member names,
 * the key array, and two counter pairs updated with mod-128 arithmetic whose parity chooses
 * branches. The companion's init block fills all of these before any method runs.
 */
package atd.u

import android.app.Application
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.concurrent.futures.a_2
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID
import java.lang.reflect.Method

/**
 * The private constructor takes the value source directly, so the lookup can be backed by any
 * ValueSource; the public constructor always supplies one built from the Application.
 */
class ChallengeStatusHandler private constructor(
    application: Application,
    private val stateHolder: atd.source.ValueSource
) : getSDKAppID() {

    constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))

    /**
     * Both exits update flagA from flagB and throw a NullPointerException when the sum is odd.
     * Traced from the init state (flagA 0, flagB 43), the success path sets flagB to 39 and parity
     * to 148, which is even, and the failure path gives 116, also even, so neither throws on a
     * first call.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val challengeStatusReceiver: atd.source.ValueSource = this.stateHolder
        val iArr = IntArray(0)
        val length = 9 - (ViewConfiguration.getEdgeSlop() shr 16)
        val result = arrayOfNulls<Any>(1)
        // get_counter returns through the one-slot array instead of a return value; result[0] must
        // hold a String afterwards, or the cast on the next line fails.
        get_counter(iArr, length, result)
        // The decoded key is interned before the lookup; a null string from the source falls
        // through to the failure result.
        val getErrorMessage: String? = challengeStatusReceiver.AuthenticationRequestParameters((result[0] as String).intern())
        if (getErrorMessage != null) {
            // A null Boolean here means the stored string could not be read as true or false,
            // which also ends in the NULL_OR_BLANK failure.
            val challengeCompletionEvent: Boolean? = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(getErrorMessage)
            if (challengeCompletionEvent != null) {
                flagB = (flagA + 39) % 128
                val value: DeviceParameterResult.Success.BooleanValue = a_2.f(challengeCompletionEvent)
                val parity = flagB + 109
                flagA = parity % 128
                if (parity % 2 != 0) {
                    throw NullPointerException()
                }
                return value
            }
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val parity = flagB + 73
        flagA = parity % 128
        if (parity % 2 != 0) {
            throw NullPointerException()
        }
        return failure
    }

    /**
     * Instantiated only in the companion's init block and then discarded.
     */
    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        /**
         * Read by decodeName and its size passed as a decodeName argument, so initStringTable must
         * run before any reflective lookup.
         */
        private var stringTable: ByteArray? = null
        private var stringOffset = 0
        /**
         * Round keys for get_counter; the block loop reads indices 0 to 17, so at least 18 entries
         * are needed whenever the input is non-empty.
         */
        private var decodedValues: IntArray? = null
        /**
         * stateIndex and stateStep form a counter pair, as flagA and flagB do; each update is
         * taken modulo 128 and only its parity matters to the branches.
         */
        private var stateIndex = 0
        private var stateStep = 0
        private var flagA = 0
        private var flagB = 0

        /**
         * Order matters here: the table and keys are set before the counters are used, and flagB
         * is recomputed last from flagA, giving 43 when flagA is 0.
         */
        init {
            initStringTable()
            stateIndex = 0
            stateStep = 1
            flagA = 0
            flagB = 1
            resetValues()
            android.os.Process.getGidForName("")
            Marker(0.toByte())
            flagB = (flagA + 43) % 128
        }

        @JvmStatic
        fun resetValues() {
            // Leaves an empty key array; get_counter then copies no keys, and its per-key
            // transform loops do no work.
            decodedValues = IntArray(0)
        }

        @JvmStatic
        fun initStringTable() {
            stringTable = byteArrayOf()
            stringOffset = 37
        }

        // Decrypts a string constant block by block with the round keys held in decodedValues.
        private fun get_counter(source: IntArray, length: Int, result: Array<Any?>) {
            // The header object carries the two block halves (getSDKAppID_3 and
            // getSDKReferenceNumber) and the current block position (getDeviceData) between the
            // reflective helpers.
            val header = atd.bb.AuthenticationRequestParameters()
            val buffer = CharArray(4)
            // Two chars are produced per input int, so the output buffer is twice the input
            // length.
            val encoded = CharArray(source.size * 2)
            // Each key is replaced by the result of the cached method with id 1032762726; the copy
            // goes into temp so decodedValues itself is not altered.
            var src0: IntArray? = decodedValues
            if (src0 != null) {
                val size = src0.size
                val temp = IntArray(size)
                var j = 0
                while (j < size) {
                    val parity = stateStep + 101
                    stateIndex = parity % 128
                    if (parity % 2 != 0) {
                        val value = try {
                            val args = arrayOf<Any?>(src0[j])
                            // The method cache is checked first; only on a miss is the method
                            // resolved with a name from decodeName and a single int parameter
                            // type, so later calls reuse it.
                            var method: Any? = atd.reflect.MethodCache.AuthenticationRequestParameters(1032762726)
                            if (method == null) {
                                val c = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                val nameLength = 19 - KeyEvent.normalizeMetaState(0)
                                val nameOffset = 2104 - TextUtils.indexOf("", '0', 0, 0)
                                val b: Byte = 0
                                method = atd.reflect.MethodCache.getDeviceData(c, nameLength, nameOffset, -1449821567, false,
                                    decodeName(b, b.toShort(), stringTable!!.size.toByte().toInt()), arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            // Reflection wraps a callee's exception in InvocationTargetException;
                            // rethrowing the cause lets the callee's original exception reach the
                            // caller.
                            throw e.cause ?: e
                        }
                        temp[j] = value
                        continue
                    }
                    val value = try {
                        val args = arrayOf<Any?>(src0[j])
                        var method: Any? = atd.reflect.MethodCache.AuthenticationRequestParameters(1032762726)
                        if (method == null) {
                            val c = TextUtils.getOffsetBefore("", 0).toChar()
                            val nameLength = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19
                            val nameOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 2106
                            val b: Byte = 0
                            method = atd.reflect.MethodCache.getDeviceData(c, nameLength, nameOffset, -1449821567, false,
                                decodeName(b, b.toShort(), stringTable!!.size.toByte().toInt()), arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    temp[j] = value
                    j++
                }
                src0 = temp
            }

            // Key count is taken from the transformed array, so decoded has the same length as
            // decodedValues.
            val keyCount = src0!!.size
            val decoded = IntArray(keyCount)

            // The same transform is applied a second time, now to produce the keys that are copied
            // into decoded.
            var keys: IntArray? = decodedValues
            if (keys != null) {
                val size = keys.size
                val tempTemp = IntArray(size)
                for (j in 0 until size) {
                    stateIndex = (stateStep + 13) % 128
                    val value = try {
                        val args = arrayOf<Any?>(keys[j])
                        var method: Any? = atd.reflect.MethodCache.AuthenticationRequestParameters(1032762726)
                        if (method == null) {
                            val c = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                            val nameLength = View.getDefaultSize(0, 0) + 19
                            val nameOffset = 2105 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            val b: Byte = 0
                            method = atd.reflect.MethodCache.getDeviceData(c, nameLength, nameOffset, -1449821567, false,
                                decodeName(b, b.toShort(), stringTable!!.size.toByte().toInt()), arrayOf<Class<*>>(Int::class.javaPrimitiveType!!))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    tempTemp[j] = value
                }
                keys = tempTemp
            }

            System.arraycopy(keys, 0, decoded, 0, keyCount)

            // Blocks are read as two consecutive ints starting at the position stored in the
            // header, which the reflective call at the end of each pass advances.
            header.getDeviceData = 0
            while (header.getDeviceData < source.size) {
                var index = header.getDeviceData
                val word = source[index]
                // Each int is split into its high and low 16 bits; for example 0x12345678 gives
                // the chars 0x1234 and 0x5678.
                buffer[0] = (word shr 16).toChar()
                buffer[1] = word.toChar()
                buffer[2] = (source[index + 1] shr 16).toChar()
                index++
                buffer[3] = source[index].toChar()

                // Recombining the chars rebuilds the original ints, so the left half equals
                // source[index] and the right half equals source[index + 1].
                header.getSDKAppID_3 = (buffer[0].code shl 16) + buffer[1].code
                header.getSDKReferenceNumber = (buffer[2].code shl 16) + buffer[3].code

                // The helper is given the key array once before the rounds and once after, so it
                // sees the same keys on both sides of each block.
                atd.bb.AuthenticationRequestParameters.AuthenticationRequestParameters(decoded)

                var roundIndex = 0
                // Each round XORs the left half with that round's key, runs it through
                // getSDKTransactionID and the cached four-argument method, then swaps: the old
                // right half becomes the left and the mixed value becomes the right.
                while (roundIndex < 16) {
                    val parity = stateStep + 41
                    stateIndex = parity % 128
                    if (parity % 2 != 0) {
                        header.getSDKAppID_3 = header.getSDKAppID_3 xor decoded[roundIndex]
                        val rotated: Int = atd.bb.AuthenticationRequestParameters.getSDKTransactionID(header.getSDKAppID_3)
                        val mixed = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = header
                            args[2] = header
                            args[1] = rotated
                            args[0] = header
                            var method: Any? = atd.reflect.MethodCache.AuthenticationRequestParameters(-1748636471)
                            if (method == null) {
                                val c = (48760 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar()
                                val nameLength = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 30
                                val nameOffset = (ViewConfiguration.getTapTimeout() shr 16) + 2184
                                val b: Byte = 0
                                val b1: Byte = b
                                method = atd.reflect.MethodCache.getDeviceData(c, nameLength, nameOffset, 64889646, false,
                                    decodeName(b, b1.toShort(), (b1 + 1).toByte().toInt()),
                                    arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java))
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        header.getSDKAppID_3 = header.getSDKReferenceNumber
                        header.getSDKReferenceNumber = mixed
                        // On this branch the index jumps by 23, so the loop ends after this single
                        // round.
                        roundIndex += 23
                        continue
                    }
                    header.getSDKAppID_3 = header.getSDKAppID_3 xor decoded[roundIndex]
                    val rotated: Int = atd.bb.AuthenticationRequestParameters.getSDKTransactionID(header.getSDKAppID_3)
                    val mixed = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = header
                        args[2] = header
                        args[1] = rotated
                        args[0] = header
                        var method: Any? = atd.reflect.MethodCache.AuthenticationRequestParameters(-1748636471)
                        if (method == null) {
                            val c = ((ViewConfiguration.getTouchSlop() shr 8) + 48760).toChar()
                            val nameLength = 30 - TextUtils.indexOf("", "", 0)
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val nameOffset = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 2184
                            val b: Byte = 0
                            val b1: Byte = b
                            method = atd.reflect.MethodCache.getDeviceData(c, nameLength, nameOffset, 64889646, false,
                                decodeName(b, b1.toShort(), (b1 + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    header.getSDKAppID_3 = header.getSDKReferenceNumber
                    header.getSDKReferenceNumber = mixed
                    roundIndex++
                }
                // After the rounds the halves are swapped back, and the two keys after the round
                // keys, indices 16 and 17, are XORed into the right and left output halves.
                val rawHigh: Int = header.getSDKAppID_3
                val rawLow: Int = header.getSDKReferenceNumber
                header.getSDKAppID_3 = rawLow
                header.getSDKReferenceNumber = rawHigh
                val low = rawHigh xor decoded[16]
                header.getSDKReferenceNumber = low
                val high = rawLow xor decoded[17]
                header.getSDKAppID_3 = high

                // Unsigned shifts split each 32-bit result into two 16-bit chars, high part first,
                // matching the order used when the block was read.
                buffer[0] = (high ushr 16).toChar()
                buffer[1] = high.toChar()
                buffer[2] = (low ushr 16).toChar()
                buffer[3] = low.toChar()

                atd.bb.AuthenticationRequestParameters.AuthenticationRequestParameters(decoded)

                val offset = header.getDeviceData
                // Output chars are placed at twice the block position, so block k fills
                // encoded[2k] to encoded[2k + 3].
                encoded[offset * 2] = buffer[0]
                encoded[(offset * 2) + 1] = buffer[1]
                encoded[(offset * 2) + 2] = buffer[2]
                encoded[(offset * 2) + 3] = buffer[3]

                // Advances the block position held in header.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = header
                    args[0] = header
                    var method: Any? = atd.reflect.MethodCache.AuthenticationRequestParameters(-735225165)
                    if (method == null) {
                        val c = (32860 - android.os.Process.getGidForName("")).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val nameLength = 28 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val nameOffset = 2271 - TextUtils.getOffsetAfter("", 0)
                        val b: Byte = 0
                        val b1: Byte = b
                        method = atd.reflect.MethodCache.getDeviceData(c, nameLength, nameOffset, 1077318996, false,
                            decodeName(b, b1.toShort(), b1.toInt()), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars become the result, so any chars beyond that are dropped;
            // length must not exceed encoded.size or the String constructor throws.
            result[0] = String(encoded, 0, length)
        }

        // Builds a reflective member name from the bytes in stringTable.
        private fun decodeName(b: Byte, s: Short, i: Int): String {
            // The output is b * 4 + 1 bytes long, so a zero b yields a one-byte name and the table
            // is never read.
            val size = b * 4 + 1
            val table = stringTable
            // The first byte is 106 minus i, and every later byte adds the table entry at the
            // running index to the previous value, so each byte depends on all earlier ones.
            var value = 106 - i
            var index = s * 3 + 4
            val bytes = ByteArray(size)
            var pos: Int
            // Without a table the start value and index are shifted, but any name longer than one
            // byte would then reach the forced table read below.
            if (table == null) {
                value += size
                index++
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                val next = pos + 1
                bytes[pos] = value.toByte()
                if (next == size) {
                    // The deprecated java.lang.String(bytes, hibyte) constructor builds each char
                    // from hibyte in the top 8 bits and the byte in the low 8; with hibyte 0 every
                    // byte maps to the char of the same value, 0 to 255.
                    @Suppress("DEPRECATION", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                    return java.lang.String(bytes, 0).toString()
                }
                value += table!![index]
                index++
                pos = next
            }
        }
    }
}
