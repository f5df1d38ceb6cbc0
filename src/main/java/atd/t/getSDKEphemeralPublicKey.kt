/*
 * Reports one device parameter. getDeviceData decodes a key name with decryptString, looks that
 * key up in a value source, and turns the value found into a DeviceParameterResult, falling back
 * to a NULL_OR_BLANK failure. The companion object holds state shared by every instance: a key
 * byte array and a char table filled by its init block, flags that choose which input
 * decryptString reads, and two step/parity counter pairs that each call rewrites. decryptString
 * maps the table and a seed through static methods fetched from atd.reflect.MethodCache, and
 * decodeName builds the name strings for those lookups. The init block must finish before
 * decryptString can read the table and flags.
 */
package atd.t

import android.app.Application
import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.concurrent.futures.a_2
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

/**
 * Device parameter that reads a boolean value through the given data source.
 *
 * @property deviceDataSource The source the value is read from.
 */
class getSDKEphemeralPublicKey private constructor(
    application: Application,
    private val deviceDataSource: atd.source.ValueSource,
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * The public constructor reads values from an ApplicationValueSource built from the same
     * Application, while the private one accepts any ValueSource.
     */
    constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))

    /**
     * A value found under the decoded key goes through getSDKReferenceNumber and then a_2.f, and a
     * null at either step ends in the same NULL_OR_BLANK failure.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val source = deviceDataSource
        // View.MeasureSpec.getSize(0) masks off the mode bits of 0 and returns 0, so offset is
        // 127, which decryptString adds to or subtracts from each source element before it indexes
        // the table.
        val offset = View.MeasureSpec.getSize(0) + 127
        val out = arrayOfNulls<Any>(1)
        // decryptString returns nothing and writes its decoded String into out[0], which is why a
        // one-slot array is passed and cast afterwards.
        decryptString(offset, null, null, "", out)
        // intern() returns the canonical pooled instance, so equal decoded keys share one String
        // object.
        val value = source.AuthenticationRequestParameters((out[0] as String).intern())
        if (value != null) {
            // The counter pair is only stepped here, and its value does not change what this
            // branch returns.
            resultStep = (resultParity + 115) % 128
            // A null from this conversion also falls through to the failure below, just like a
            // missing value.
            val flag = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(value)
            if (flag != null) {
                val result = a_2.f(flag)
                val step = resultStep + 123
                resultParity = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                return result
            }
        }
        // The same failure reason covers both a missing value and a failed conversion, so callers
        // cannot tell the two cases apart.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        resultParity = (resultStep + 49) % 128
        return failure
    }

    /**
     * The byte constructor only delegates to the private no-argument one, and the init block
     * creates one instance and discards it.
     */
    class getSDKReferenceNumber private constructor() {
        constructor(b: Byte) : this()
    }

    companion object {
        /**
         * Key bytes read by decodeName, starting at index 4 and consumed one per output character
         * after the first.
         */
        private var decodeKey: ByteArray? = null
        private var keySize = 0
        private var useByteKey = false
        /**
         * The table decryptString maps through a reflective method, then indexes with adjusted
         * source values to produce output characters.
         */
        private var charTable: CharArray? = null
        private var useCharKey = false
        /**
         * Fed through a reflective Int-to-Int method to derive the key that decryptString
         * subtracts from, or takes the remainder by, for each table character.
         */
        private var seedValue = 0
        /**
         * Both counter pairs are kept within 0..127 by the % 128 applied at every update.
         */
        private var decodeStep = 0
        private var decodeParity = 0
        private var resultStep = 0
        private var resultParity = 0

        /**
         * The keys come first, then the counters are reset, and then setupTables selects the byte
         * branch of decryptString.
         */
        init {
            initKeys()
            decodeStep = 0
            decodeParity = 1
            resultStep = 0
            resultParity = 1
            setupTables()
            TextUtils.indexOf("", '0', 0)
            getSDKReferenceNumber(0.toByte())
            val step = resultStep + 57
            resultParity = step % 128
            if (step % 2 == 0) {
                67 / 0
            }
        }

        /**
         * Setting useByteKey makes decryptString read byteSource, and the other flag matters only
         * when useByteKey is false.
         */
        @JvmStatic
        fun setupTables() {
            charTable = charArrayOf()
            seedValue = -338564246
            useCharKey = true
            useByteKey = true
        }

        @JvmStatic
        fun initKeys() {
            decodeKey = byteArrayOf()
            keySize = 8
        }

        /**
         * Decodes a string through the char table, reading the source selected by the current flags,
         * and stores it in the first slot of [out].
         */
        private fun decryptString(
            offset: Int,
            charSource: String?,
            intSource: IntArray?,
            byteSource: String?,
            out: Array<Any?>
        ) {
            // bytes stays null unless byteSource is given, and the byte branch later dereferences
            // it with !!, so that branch needs a non-null byteSource.
            var bytes: ByteArray? = null
            val step = decodeStep + 65
            decodeParity = step % 128
            if (step % 2 == 0) {
                52 / 0
                if (byteSource != null) {
                    bytes = byteSource.toByteArray(Charsets.ISO_8859_1)
                }
            } else if (byteSource != null) {
                // ISO-8859-1 maps each char U+0000..U+00FF to exactly one byte, so bytes has one
                // entry per source character.
                bytes = byteSource.toByteArray(Charsets.ISO_8859_1)
            }
            val chars = charSource?.toCharArray()
            // The counter carries the loop state: AuthenticationRequestParameters holds the length
            // and getDeviceData holds the current index.
            val counter = atd.bb.AuthenticationRequestParameters()
            // Each table character is replaced by the Char returned from a cached static method
            // with id -276459154. On a cache miss, that method is resolved through
            // MethodCache.getDeviceData from a char, a length, an offset, an id and a name built
            // by decodeName.
            var table = charTable
            if (table != null) {
                val length = table.size
                val transformed = CharArray(length)
                var index = 0
                while (index < length) {
                    val parityStep = decodeParity + 113
                    decodeStep = parityStep % 128
                    if (parityStep % 2 != 0) {
                        val original = table[index]
                        val charValue = try {
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-276459154)
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                // convertQuartSecToDecDegrees(0) divides 0 and returns 0.0, so the
                                // sign term is 0 and the lookup char has code 9731.
                                val lookupChar = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 9731).toChar()
                                val lookupLength = 23 - View.MeasureSpec.makeMeasureSpec(0, 0)
                                val lookupOffset = 658 - (ViewConfiguration.getLongPressTimeout() shr 16)
                                val b: Byte = 0
                                val b1: Byte = b
                                method = atd.reflect.MethodCache.getDeviceData(
                                    lookupChar, lookupLength, lookupOffset, 2073976457, false,
                                    decodeName(b.toInt(), b1, b1.toInt()), arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            (method as Method).invoke(null, original.code) as Char
                        } catch (e: Throwable) {
                            // Unwraps the failure of the reflective call.
                            throw e.cause ?: e
                        }
                        transformed[index] = charValue
                        index--
                        continue
                    }
                    val original = table[index]
                    val charValue = try {
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-276459154)
                        if (method == null) {
                            val lookupChar = (ExpandableListView.getPackedPositionType(0L) + 9731).toChar()
                            val lookupLength = (ViewConfiguration.getPressedStateDuration() shr 16) + 23
                            val lookupOffset = 658 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            val b: Byte = 0
                            val b1: Byte = b
                            method = atd.reflect.MethodCache.getDeviceData(
                                lookupChar, lookupLength, lookupOffset, 2073976457, false,
                                decodeName(b.toInt(), b1, b1.toInt()), arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, original.code) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the callee's exception in an
                        // InvocationTargetException, so rethrowing its cause surfaces the original
                        // error, and e itself is rethrown when there is no cause.
                        throw e.cause ?: e
                    }
                    transformed[index] = charValue
                    index++
                }
                // Only the local copy is replaced and charTable is left untouched, so every call
                // starts from the same original table.
                table = transformed
            }
            // The key comes from passing seedValue through a second cached method, id 1192320277,
            // that maps an Int to an Int.
            val seed = seedValue
            val key = try {
                var method = atd.reflect.MethodCache.AuthenticationRequestParameters(1192320277)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val lookupChar = (15389 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val lookupLength = 37 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                    val lookupOffset = (ViewConfiguration.getTouchSlop() shr 8) + 878
                    val b: Byte = 0
                    val b1: Byte = b
                    method = atd.reflect.MethodCache.getDeviceData(
                        lookupChar, lookupLength, lookupOffset, -754281742, false,
                        decodeName(b.toInt(), b1, (b1 + 2).toByte().toInt()), arrayOf<Class<*>>(Int::class.java)
                    )
                }
                (method as Method).invoke(null, seed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // In the byte branch, the output has one character per source byte, and the loop body
            // never writes counter.getDeviceData itself. The loop therefore ends only if the
            // reflective call, which receives counter as both arguments, changes that index.
            if (useByteKey) {
                counter.AuthenticationRequestParameters = bytes!!.size
                val result = CharArray(counter.AuthenticationRequestParameters)
                counter.getDeviceData = 0
                while (true) {
                    val index = counter.getDeviceData
                    var length = counter.AuthenticationRequestParameters
                    if (index >= length) {
                        out[0] = String(result)
                        return
                    }
                    val parityStep = decodeParity + 9
                    decodeStep = parityStep % 128
                    if (parityStep % 2 != 0) {
                        result[index] = (table!![bytes[length * index].toInt() ushr offset].code % key).toChar()
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = counter
                            args[0] = counter
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-1882651286)
                            if (method == null) {
                                val lookupChar = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
                                val lookupLength = 27 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                                val lookupOffset = 2157 - Color.green(0)
                                val b: Byte = 0
                                val b1: Byte = b
                                method = atd.reflect.MethodCache.getDeviceData(
                                    lookupChar, lookupLength, lookupOffset, 466799245, false,
                                    decodeName(b.toInt(), b1, (b1 + 1).toByte().toInt()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Reading at length - index walks the source from its end. For 5 bytes,
                        // index 0 reads bytes[4] and index 4 reads bytes[0], so the output order
                        // is the reverse of the input.
                        length--
                        result[index] = (table!![bytes[length - index] + offset].code - key).toChar()
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = counter
                            args[0] = counter
                            var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-1882651286)
                            if (method == null) {
                                val minVolume = AudioTrack.getMinVolume()
                                val lookupChar = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                                val lookupLength = 27 - TextUtils.getOffsetBefore("", 0)
                                val lookupOffset = 2157 - View.combineMeasuredStates(0, 0)
                                val b: Byte = 0
                                val b1: Byte = b
                                method = atd.reflect.MethodCache.getDeviceData(
                                    lookupChar, lookupLength, lookupOffset, 466799245, false,
                                    decodeName(b.toInt(), b1, (b1 + 1).toByte().toInt()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                )
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
            } else {
                // This integer branch runs only when both flags are false, and it is the only
                // branch that advances counter.getDeviceData directly instead of through a
                // reflective call.
                if (!useCharKey) {
                    counter.AuthenticationRequestParameters = intSource!!.size
                    val result = CharArray(counter.AuthenticationRequestParameters)
                    counter.getDeviceData = 0
                    decodeParity = (decodeStep + 99) % 128
                    while (true) {
                        var index = counter.getDeviceData
                        var length = counter.AuthenticationRequestParameters
                        if (index >= length) {
                            break
                        }
                        length--
                        result[index] = (table!![intSource[length - index] - offset].code - key).toChar()
                        index++
                        counter.getDeviceData = index
                    }
                    out[0] = String(result)
                    return
                }
                // The char branch needs a non-null charSource because of the !! dereference, and
                // it reads the characters in reverse order just like the other branches.
                counter.AuthenticationRequestParameters = chars!!.size
                val result = CharArray(counter.AuthenticationRequestParameters)
                counter.getDeviceData = 0
                while (true) {
                    val index = counter.getDeviceData
                    var length = counter.AuthenticationRequestParameters
                    if (index >= length) {
                        out[0] = String(result)
                        return
                    }
                    decodeParity = (decodeStep + 117) % 128
                    length--
                    result[index] = (table!![chars[length - index].code - offset].code - key).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = counter
                        args[0] = counter
                        var method = atd.reflect.MethodCache.AuthenticationRequestParameters(-1882651286)
                        if (method == null) {
                            val lookupChar = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                            val lookupLength = 26 - android.os.Process.getGidForName("")
                            val lookupOffset = 2157 - (android.os.Process.myPid() shr 22)
                            val b: Byte = 0
                            val b1: Byte = b
                            method = atd.reflect.MethodCache.getDeviceData(
                                lookupChar, lookupLength, lookupOffset, 466799245, false,
                                decodeName(b.toInt(), b1, (b1 + 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
        }

        /**
         * Builds the name string passed to the method lookup from [decodeKey].
         */
        private fun decodeName(count: Int, start: Byte, seed: Int): String {
            // The first output byte is seed + 66, and each later byte subtracts the next key byte
            // from the running value, truncated to 8 bits.
            var value = seed + 66
            var index = 4 - start * 4
            val source = decodeKey
            // The result holds count * 4 + 1 bytes. Every call in this code passes count 0, so a
            // single byte is written and returned before decodeKey is read.
            val last = count * 4
            val result = ByteArray(last + 1)
            var position = -1
            // When decodeKey is null, the value and index are adjusted once, and a nonzero count
            // would then fail on the source!! read inside the loop.
            if (source == null) {
                var next = index
                next++
                value = index + -value
                index = next
            }
            while (true) {
                position++
                result[position] = value.toByte()
                if (position == last) {
                    // The String(bytes, hibyte) constructor makes one char per byte with the given
                    // high byte. With 0, each char is the unsigned byte value, so byte -1 becomes
                    // U+00FF.
                    return java.lang.String(result, 0).toString()
                }
                val delta = source!![index]
                index++
                value += -delta
            }
        }
    }
}
