package atd.t

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

// A nested helper decodes the class's obfuscated strings at run time.
class ChallengeResultCompleted : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {
    private val getSDKAppID: atd.s.getDeviceData

    @Suppress("SameParameterValue")
    class AuthenticationRequestParameters private constructor() {
        constructor(flag: Byte) : this()

        companion object {
            @JvmStatic
            private var encodedTable: ByteArray? = null
            @JvmStatic
            private var encodedTableSeed: Int = 0
            @JvmStatic
            private var encryptedBytesC: ByteArray? = null
            @JvmStatic
            private var encryptedBytesSeed: Int = 0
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

            private fun decryptChars(
                seed1: Char,
                text1: String?,
                text2: String?,
                shift: Int,
                input: String?,
                out: Array<Any?>
            ) {
                var counter = (counterD + 11) % 128
                counterC = counter
                val keyChars: CharArray?
                if (input != null) {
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
                val base = text2?.toCharArray()
                val data: CharArray?
                if (text1 != null) {
                    counterC = (counterD + 107) % 128
                    data = text1.toCharArray()
                    counterC = (counterD + 103) % 128
                } else {
                    data = null
                }

                val secondary = atd.bb.ChallengeResultError()
                val keyCarry = keyChars!!.copyOf()
                val baseCopy = base!!.copyOf()
                keyCarry[0] = (keyCarry[0].code xor seed1.code).toChar()
                baseCopy[2] = (baseCopy[2].code + shift).toChar()
                val output = CharArray(data!!.size)

                secondary.getSDKTransactionID = 0
                while (secondary.getSDKTransactionID < data.size) {
                    val firstIndex: Int
                    val secondIndex: Int
                    try {
                        val args = arrayOf<Any?>(secondary)
                        // Look up the helper method, creating it when it is not yet available.
                        var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-779925736)
                        if (method == null) {
                            val methodKey = View.getDefaultSize(0, 0).toChar()
                            val methodLength = View.MeasureSpec.getSize(0) + 35
                            val methodOffset = 1224 - TextUtils.lastIndexOf("", '0', 0)
                            val tableSize = encryptedBytesC!!.size.toByte()
                            method = atd.e.getMessageVersion.getDeviceData(
                                methodKey, methodLength, methodOffset, 1167624447, false,
                                decodeText(0, tableSize.toInt(), (tableSize - 4).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java)
                            )
                        }
                        firstIndex = (method as Method).invoke(null, *args) as Int
                        val args2 = arrayOf<Any?>(secondary)
                        var method2 = atd.e.getMessageVersion.AuthenticationRequestParameters(1410421110)
                        if (method2 == null) {
                            val methodKey = Color.argb(0, 0, 0, 0).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val methodLength =
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 22
                            val methodOffset = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 2322
                            val first: Byte = 0
                            val second = (first + 2).toByte()
                            method2 = atd.e.getMessageVersion.getDeviceData(
                                methodKey, methodLength, methodOffset, -1073045871, false,
                                decodeText(first.toInt(), second.toInt(), (second - 2).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java)
                            )
                        }
                        secondIndex = (method2 as Method).invoke(null, *args2) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val mixed = keyCarry[secondary.getSDKTransactionID % 4].code * 32718
                    val carried = baseCopy[firstIndex]
                    try {
                        val args = arrayOf<Any?>(secondary, mixed, carried.code)
                        var method = atd.e.getMessageVersion.AuthenticationRequestParameters(1159197049)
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
                            method = atd.e.getMessageVersion.getDeviceData(
                                methodKey, methodLength, methodOffset, -787726690, false, name, types
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val mixed2 = keyCarry[secondIndex].code * 32718
                    val carried2 = baseCopy[firstIndex]
                    val mixedChar: Char
                    try {
                        val args = arrayOf<Any?>(mixed2, carried2.code)
                        var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-1901594723)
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
                            method = atd.e.getMessageVersion.getDeviceData(
                                methodKey, methodLength, methodOffset, 448542842, false, name, types
                            )
                        }
                        mixedChar = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    baseCopy[secondIndex] = mixedChar
                    val referenceChar = secondary.getSDKReferenceNumber
                    keyCarry[secondIndex] = referenceChar
                    val position = secondary.getSDKTransactionID
                    output[position] = ((referenceChar.code xor data[position].code).toLong() xor
                            (getSDKReferenceNumber xor 0xede1d37c5f2c3b6L) xor
                            (getSDKAppID.toLong() xor 0xede1d37c5f2c3b6L).toInt().toLong() xor
                            (getDeviceData.code.toLong() xor 0xede1d37c5f2c3b6L).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    secondary.getSDKTransactionID = position + 1
                }

                out[0] = String(output)
            }

            private fun decryptString(
                value: String?,
                reversed: Boolean,
                params: IntArray,
                out: Array<Any?>
            ) {
                val encoded = value?.also { counterD = (counterC + 77) % 128 }?.toByteArray(Charsets.ISO_8859_1)
                val buffer = atd.bb.ChallengeResult()
                val off = params[0]
                val len = params[1]
                val shiftAmount = params[2]
                val rotate = params[3]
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
                            var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-818520583)
                            if (method == null) {
                                val methodKey = (45581 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                val methodLength = 24 - TextUtils.getCapsMode("", 0, 0)
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = atd.e.getMessageVersion.getDeviceData(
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

                var chars = CharArray(len)
                System.arraycopy(key, off, chars, 0, len)
                if (encoded != null) {
                    val dstArr = CharArray(len)
                    buffer.getSDKAppID = 0
                    var previous: Char = '\u0000'
                    while (true) {
                        val idx = buffer.getSDKAppID
                        if (idx >= len) {
                            chars = dstArr
                            break
                        }
                        if (encoded[idx] == 1.toByte()) {
                            val current = chars[idx]
                            val decodedChar: Char
                            try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-183027104)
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
                                    method = atd.e.getMessageVersion.getDeviceData(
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
                                var method = atd.e.getMessageVersion.AuthenticationRequestParameters(182386490)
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
                                    method = atd.e.getMessageVersion.getDeviceData(
                                        methodKey, methodLength, methodOffset, -1631244067, false, name, types
                                    )
                                }
                                decodedChar = (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            dstArr[idx] = decodedChar
                        }
                        previous = dstArr[buffer.getSDKAppID]
                        try {
                            val args = arrayOf<Any?>(buffer, buffer)
                            var method = atd.e.getMessageVersion.AuthenticationRequestParameters(-330764873)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val methodKey = ((if (zoomControlsTimeout < 0L) -1
                                else if (zoomControlsTimeout == 0L) 0 else 1) + 13176).toChar()
                                val methodLength = 28 - View.resolveSizeAndState(0, 0, 0)
                                val methodOffset = 2496 - KeyEvent.keyCodeFromString("")
                                val first: Byte = 0
                                method = atd.e.getMessageVersion.getDeviceData(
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

                if (rotate > 0) {
                    val copy = CharArray(len)
                    System.arraycopy(chars, 0, copy, 0, len)
                    val split = len - rotate
                    System.arraycopy(copy, 0, chars, split, rotate)
                    System.arraycopy(copy, rotate, chars, 0, split)
                }

                if (reversed) {
                    val original = CharArray(len)
                    buffer.getSDKAppID = 0
                    while (buffer.getSDKAppID < len) {
                        original[buffer.getSDKAppID] = chars[len - buffer.getSDKAppID - 1]
                        buffer.getSDKAppID++
                    }
                    chars = original
                }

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

            private fun decodeName(count: Int, seed: Int, shift: Byte, out: Array<Any?>) {
                val size = 21 - count
                val table = encodedTable
                var offset = 115 - seed
                var keyIndex = 11 - shift
                val data = ByteArray(size)
                var index = 0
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

            @JvmStatic
            fun initEncodedTable() {
                encodedTable = byteArrayOf()
                encodedTableSeed = 73
            }

            @JvmStatic
            fun initEncryptedBytes() {
                encryptedBytesC = byteArrayOf()
                encryptedBytesSeed = 133
            }
        }
    }

    private companion object {
        @JvmStatic
        private var decodeKey: ByteArray? = null
        @JvmStatic
        private var keyOffset: Int = 0
        @JvmStatic
        private var AuthenticationRequestParameters: Int = 0
        @JvmStatic
        private var getDeviceData: Boolean = false
        @JvmStatic
        private var getSDKReferenceNumber: CharArray? = null
        @JvmStatic
        private var getSDKTransactionID: Boolean = false
        @JvmStatic
        private var counterA: Int = 0
        @JvmStatic
        private var counterB: Int = 0
    }

}
