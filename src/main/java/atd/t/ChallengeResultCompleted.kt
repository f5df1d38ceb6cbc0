package atd.t

import android.app.Application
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

class ChallengeResultCompleted private constructor(
    application: Application,
    private val appIdStore: atd.s.getDeviceData
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    constructor(application: Application) : this(application, atd.s.getSDKTransactionID(application))

    override fun getDeviceData(): DeviceParameterResult {
        val next = opaqueSeed + 49
        opaqueState = next % 128
        if (next % 2 != 0) {
            val store = appIdStore
            val length = PointF.length(2.0f, 1.0f)
            val keyOffset = 31 / (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
            val out = arrayOfNulls<Any>(1)
            decode(keyOffset, null, null, "", out)
            val appId: String? = store.AuthenticationRequestParameters((out[0] as String).intern())
            if (appId != null) {
                val value = DeviceParameterResult.Success.StringValue(appId)
                opaqueSeed = (opaqueState + 57) % 128
                return value
            }
        } else {
            val store = appIdStore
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
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }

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
            initNameTable()
            flowCounter = 0
            flowOffset = 1
            opaqueState = 0
            opaqueSeed = 1
            initCipherTable()
            KeyEvent.getModifierMetaStateMask()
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
            val cursor = atd.bb.BuildConfig()
            var table = cipherTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (index in 0 until length) {
                    flowCounter = (flowOffset + 67) % 128
                    val c = table[index]
                    val value: Char = try {
                        val args = arrayOf<Any?>(c.code)
                        var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-276459154)
                        if (method == null) {
                            val lookupChar = (9731 - View.getDefaultSize(0, 0)).toChar()
                            val lookupLength = 23 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val lookupIndex = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 657
                            val zero: Byte = 0
                            val nameBase: Byte = zero
                            method = atd.e.getMessageVersion.getDeviceData(lookupChar, lookupLength, lookupIndex, 2073976457, false,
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
            val shift: Int = try {
                val args = arrayOf<Any?>(key)
                var method = atd.e.getMessageVersion.AuthenticationRequestParameters(1192320277)
                if (method == null) {
                    val lookupChar = (15388 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val lookupLength = 38 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                    val lookupIndex = 878 - (ViewConfiguration.getTouchSlop() shr 8)
                    val zero: Byte = 0
                    val nameBase = (zero + 2).toByte()
                    method = atd.e.getMessageVersion.getDeviceData(lookupChar, lookupLength, lookupIndex, -754281742, false,
                            buildName(zero.toShort(), nameBase, nameBase - 2), arrayOf<Class<*>>(Int::class.java))
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (decodeFromBytes) {
                val next = (flowOffset + 53) % 128
                flowCounter = next
                cursor.AuthenticationRequestParameters = bytes!!.size
                val result = CharArray(cursor.AuthenticationRequestParameters)
                cursor.getDeviceData = 0
                flowOffset = (next + 113) % 128
                while (true) {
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
                        var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-1882651286)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val lookupChar = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val lookupLength = 28 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val lookupIndex = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 2158
                            val zero: Byte = 0
                            val nameBase = (zero + 1).toByte()
                            method = atd.e.getMessageVersion.getDeviceData(lookupChar, lookupLength, lookupIndex, 466799245, false,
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
                        var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-1882651286)
                        if (method == null) {
                            val lookupChar = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                            val lookupLength = Drawable.resolveOpacity(0, 0) + 27
                            val lookupIndex = 2156 - TextUtils.indexOf("", '0', 0)
                            val zero: Byte = 0
                            val nameBase = (zero + 1).toByte()
                            method = atd.e.getMessageVersion.getDeviceData(lookupChar, lookupLength, lookupIndex, 466799245, false,
                                    buildName(zero.toShort(), nameBase, nameBase - 1), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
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

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 219
        }
    }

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

            init {
                initSecondNameTable()
                flowCounter = 0
                flowOffset = 1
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
