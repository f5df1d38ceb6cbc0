/*
 * Reads one string from an application-backed value source and reports it as an integer device
 * parameter, but only when it converts to a number no greater than 15. The key passed to the
 * source is built at run time by decodeString, which runs decoded characters through two methods
 * fetched with MethodCache and invoked by reflection. The companion's init must set encodedBytes
 * and the long key isMatched first, because decodeString and decryptBytes read them. The counters
 * flowSeed, flowState, opIndex and opStep are static, so every instance and call updates the same
 * values.
 */
package atd.transaction

import android.app.Application
import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.CipherState as ChallengeResultTimeout
import atd.reflect.MethodCache
import atd.source.ApplicationValueSource
import atd.source.ValueSource
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

/**
 * Device parameter whose value comes from dataSource; getDeviceData returns a Success only for a
 * number from 0 upward to 15 inclusive, and a NULL_OR_BLANK Failure in every other case.
 */
class TransactionStatus private constructor(
    application: Application,
    private val dataSource: ValueSource
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {
    /**
     * Public constructor; it wraps the application in an ApplicationValueSource, while the private
     * constructor accepts any ValueSource.
     */
    constructor(application: Application) : this(
        application,
        ApplicationValueSource(
            application
        )
    )

    override fun getDeviceData(): DeviceParameterResult {
        val source = dataSource
        // Tap timeouts under 65536 ms shift down to 0, so this is normally 0 when passed to
        // decodeString as its third argument.
        val i = ViewConfiguration.getTapTimeout() shr 16
        val os = arrayOfNulls<Any>(1)
        decodeString("", i, os)
        // The decoded key is interned before lookup; a null answer from the source skips straight
        // to the failure result.
        val s: String? = source.getString((os[0] as String).intern())
        if (s != null) {
            val i1 = flowSeed + 5
            flowState = i1 % 128
            var number: Number? = null
            if (i1 % 2 != 0) {
                com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKTransactionID(s)
                throw NullPointerException()
            }
            // A null result means the string did not yield a number, which also ends in the
            // failure result.
            val oSDKTransactionID: Number? =
                com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKTransactionID(s)
            if (oSDKTransactionID != null) {
                // Values above 15 leave number null, so "20" gives a Failure while "7" gives
                // IntValue(7).
                if (oSDKTransactionID.toInt() <= 15) {
                    val i3 = flowSeed + 59
                    flowState = i3 % 128
                    if (i3 % 2 != 0) {
                        val unused = 94 / 0
                    }
                    number = oSDKTransactionID
                } else {
                    flowSeed = (flowState + 103) % 128
                }
                if (number != null) {
                    val i3 = flowSeed + 105
                    flowState = i3 % 128
                    if (i3 % 2 != 0) {
                        val value: DeviceParameterResult = DeviceParameterResult.Success.IntValue(number.toInt())
                        val unused = 58 / 0
                        return value
                    }
                    return DeviceParameterResult.Success.IntValue(number.toInt())
                }
            }
        }
        // Reached when the source returns null, the conversion returns null, or the number exceeds
        // 15.
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

    companion object {
        /**
         * Byte table that decryptBytes walks to build the method names passed to
         * MethodCache.resolve.
         */
        private var encodedBytes: ByteArray? = null
        private var flagIndex = 0
        /**
         * Long key set by initKey; decodeString XORs it with a fixed constant before decode and
         * also passes it unchanged to each per-character call.
         */
        private var isMatched = 0L

        // Counters that only steer the obfuscated control flow
        private var opIndex = 0
        private var opStep = 0
        private var flowState = 0
        private var flowSeed = 0

        /**
         * initBytes and initKey run before any counter is set, so both tables exist before the
         * first decodeString call.
         */
        init {
            initBytes()
            opIndex = 0
            opStep = 1
            flowState = 0
            flowSeed = 1
            initKey()
            ViewConfiguration.getScrollDefaultDelay()
            val i = flowSeed + 43
            flowState = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
        }

        // Decodes an obfuscated string and stores the result in os[0]
        private fun decodeString(
            s: String?,
            i: Int,
            os: Array<Any?>
        ) {
            opStep = (opIndex + 71) % 128
            val cit: CharArray?
            if (s != null) {
                cit = s.toCharArray()
                opStep = (opIndex + 55) % 128
            } else {
                cit = null
            }
            val chr = ChallengeResultTimeout()
            // The first four characters of the decoded array are a mask: the loop starts at index
            // 4 and never writes below it, so digestSN[ii % 4] always reads an original character.
            val digestSN = ChallengeResultTimeout.decode(
                isMatched xor 0x75186722ab8e153dL,
                cit,
                i
            )
            chr.index = 4
            while (true) {
                val ii = chr.index
                if (ii >= digestSN.size) {
                    break
                }
                opIndex = (opStep + 99) % 128
                val position = ii - 4
                chr.position = position
                // For ii = 6 the mask character is digestSN[2]; position is 2, the character's
                // offset in the final string.
                val mixed = (digestSN[ii].code xor digestSN[ii % 4].code).toLong()
                val key = isMatched
                try {
                    // The method is cached under a fixed integer key; only on a miss is it
                    // resolved from values derived from platform calls.
                    var method: Any? = MethodCache.lookup(-255990192)
                    if (method == null) {
                        val c = (View.resolveSizeAndState(0, 0, 0) + 42894).toChar()
                        val i2 = 28 - Color.blue(0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val i3 = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1832
                        method = MethodCache.resolve(
                            c, i2, i3, 1688611255, false, decryptBytes(0, 0, 0),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
                        )
                    }
                    // Static call (null receiver) taking the masked character, its output position
                    // and the key, and returning the replacement character.
                    digestSN[ii] = (method as Method).invoke(null, mixed, position.toLong(), key) as Char
                } catch (e: Throwable) {
                    // Surface the exception raised inside the reflective call
                    throw e.cause ?: e
                }
                // Nothing else in the loop changes chr.index, so this call must advance it or the
                // loop would not end.
                try {
                    var method: Any? = MethodCache.lookup(-522305788)
                    if (method == null) {
                        val c = ((android.os.Process.myPid() shr 22) + 48760).toChar()
                        val i2 = 30 - TextUtils.indexOf("", "")
                        val i3 = 2184 - (ViewConfiguration.getEdgeSlop() shr 16)
                        method = MethodCache.resolve(
                            c, i2, i3, 1959129315, false, decryptBytes(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, chr, chr)
                } catch (e: Throwable) {
                    // Rethrows the cause so callers see the invoked method's own exception rather
                    // than the reflection wrapper.
                    throw e.cause ?: e
                }
            }
            // The four mask characters are dropped: a 10-character decode array yields a
            // 6-character string.
            os[0] = String(digestSN, 4, digestSN.size - 4)
        }

        /**
         * Builds a string of b * 4 + 1 bytes, starting from 120 - b2 * 55 and subtracting
         * successive bytes of encodedBytes read from offset b1 * 4 + 4; with b = 0 it returns
         * after one byte without reading the table, and with b = 1 it produces 5 bytes.
         */
        private fun decryptBytes(b: Byte, b1: Int, b2: Byte): String {
            val bArr = encodedBytes
            var value = 120 - b2 * 55
            var pos = b1 * 4 + 4
            val last = b * 4
            val bArr2 = ByteArray(last + 1)
            var count = 0
            if (bArr == null) {
                value = -value + last
                pos++
            }
            while (true) {
                bArr2[count] = value.toByte()
                if (count == last) {
                    // ISO-8859-1 maps each byte to one char, so the string length equals the array
                    // length.
                    return String(bArr2, Charsets.ISO_8859_1)
                }
                val v = bArr!![pos]
                count++
                value -= v
                pos++
            }
        }

        @JvmStatic
        fun initKey() {
            isMatched = -4323875221272593011L
        }

        @JvmStatic
        fun initBytes() {
            encodedBytes = byteArrayOf()
            flagIndex = 79
        }
    }
}
