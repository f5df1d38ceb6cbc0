/*
 * Reports Build.SKU, available from API level 31, as a StringValue success result, or a failure
 * when the level is too old or no value remains. Before accepting the SKU, getDeviceData builds a
 * reference string through getFontScale. Each per-character step of getFontScale is a static
 * method found by integer id in MethodCache and called by reflection, with the method names built
 * by invoke from the byte array in get. A SKU equal to the reference string is treated as absent.
 */
package atd.parameter

import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import atd.cipher.CipherState as ChallengeResultError
import atd.reflect.MethodCache

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameter
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

import java.lang.reflect.Method

/**
 * SKU parameter
 */
internal class SkuParameter : DeviceParameter() {

    companion object {
        /**
         * This byte table is read by invoke to build method names, and its size also feeds the
         * name arguments for the fourth cached method.
         */
        private var `get`: ByteArray? = null
        private var childCount = 0
        /**
         * initialDelay, delay and cordTotalDistance are set by initKeys and mixed, each XORed with
         * a fixed mask, into every output character of getFontScale.
         */
        private var initialDelay: Long = 0
        private var delay = 0
        private var cordTotalDistance = 0.toChar()
        private var length = 0
        private var getLength = 1
        private var substring = 0
        private var substring2 = 1

        init {
            // Both setup calls run in the static initializer, so get, childCount and the three key
            // fields hold their values before getFontScale or invoke can read them.
            initialize()
            initKeys()
            Gravity.getAbsoluteGravity(0, 0)
            TextUtils.indexOf("", "", 0, 0)
            val i = substring2 + 49
            substring = i.rem(128)
            if (i.rem(2) != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Decodes the given encoded text into [replaceWith] at index 0; each step runs through
         * methods resolved at runtime.
         */
        private fun getFontScale(
            word: Char,
            previousValue: String,
            currentValue: String,
            previousHeight: Int,
            currentHeight: String,
            replaceWith: Array<Any?>,
        ) {
            val newChar: CharArray
            val step = length + 89
            getLength = step.rem(128)
            if (step.rem(2) == 0) {
                newChar = currentHeight.toCharArray()
                val trap = 86 / 0
            } else {
                newChar = currentHeight.toCharArray()
            }
            length = (getLength + 61).rem(128)
            // previousValue supplies the characters combined into the output and fixes its length;
            // currentValue seeds the second working array.
            val previousWord = currentValue.toCharArray()
            val layerIndexMap = previousValue.toCharArray()
            length = (getLength + 119).rem(128)
            val attachedRootNode = ChallengeResultError()

            // The working copies leave the inputs untouched. word is XORed into the first
            // character of one copy, and previousHeight is added to the third character of the
            // other, so currentValue needs at least three characters.
            val previousChar = CharArray(newChar.size)
            val newWord = CharArray(previousWord.size)
            System.arraycopy(newChar, 0, previousChar, 0, newChar.size)
            System.arraycopy(previousWord, 0, newWord, 0, previousWord.size)
            previousChar[0] = (previousChar[0].code xor word.code).toChar()
            newWord[2] = newWord[2].plus(previousHeight)
            val resultArray = CharArray(layerIndexMap.size)
            // attachedRootNode.length is the loop index: every reflective call receives this
            // object, and each pass writes resultArray at that index before advancing it by one.
            attachedRootNode.length = 0
            getLength = (length + 55).rem(128)

            while (attachedRootNode.length < layerIndexMap.size) {
                length = (getLength + 103).rem(128)

                // Two cached methods compute methodInt and secondIndex from attachedRootNode.
                // methodInt indexes newWord, and secondIndex indexes both previousChar and
                // newWord, so both results must fall within those arrays.
                val methodInt = try {
                    val args1 = arrayOf<Any?>(attachedRootNode)
                    // Lookup by integer id comes first; MethodCache.load is reached only when
                    // getCached returns null, and it is given a name built by invoke and the
                    // parameter types.
                    var newMethod = MethodCache.getCached(-779925736)
                    if (newMethod == null) {
                        val b: Byte = 0
                        val b1: Byte = b
                        newMethod = MethodCache.load(
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            TextUtils.lastIndexOf("", '0') + 36,
                            ExpandableListView.getPackedPositionGroup(0L) + 1225,
                            1167624447,
                            false,
                            invoke(b.toShort(), b1.toShort(), b1.toShort()),
                            arrayOf<Class<*>?>(Any::class.java),
                        )
                    }
                    (newMethod as Method).invoke(null, *args1) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException, so rethrowing the cause surfaces the original
                    // exception.
                    throw e.cause ?: e
                }

                val secondIndex = try {
                    val args2 = arrayOf<Any?>(attachedRootNode)
                    var method = MethodCache.getCached(1410421110)
                    if (method == null) {
                        val b: Byte = 2
                        val b1 = (b - 2).toByte()
                        method = MethodCache.load(
                            (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                            TextUtils.indexOf("", '0') + 24,
                            View.MeasureSpec.getSize(0) + 2322,
                            -1073045871,
                            false,
                            invoke(b.toShort(), b1.toShort(), b1.toShort()),
                            arrayOf<Class<*>?>(Any::class.java),
                        )
                    }
                    (method as Method).invoke(null, *args2) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The previousChar entry at length % 4, multiplied by 32718, goes with the newWord
                // character to a third method whose return value is discarded. For example, length
                // = 5 selects entry 1.
                val cult = previousChar[attachedRootNode.length % 4].code * 32718
                val indexString = newWord[methodInt]
                try {
                    val args3 = arrayOfNulls<Any>(3)
                    args3[2] = indexString.code
                    args3[1] = cult
                    args3[0] = attachedRootNode
                    var method3 = MethodCache.getCached(1159197049)
                    if (method3 == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val c2 = (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                        val i2 = TextUtils.indexOf("", '0', 0) + 38
                        val i3 = 2524 - TextUtils.getTrimmedLength("")
                        val b = (childCount and 7).toByte()
                        val b1 = (b - 1).toByte()
                        val name = invoke(b.toShort(), b1.toShort(), b1.toShort())
                        val types = arrayOfNulls<Class<*>>(3)
                        types[0] = Any::class.java
                        types[1] = Int::class.javaPrimitiveType
                        types[2] = types[1]
                        method3 = MethodCache.load(c2, i2, i3, -787726690, false, name, types)
                    }
                    (method3 as Method).invoke(null, *args3)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // A fourth method maps the product of previousChar[secondIndex] and 32718,
                // together with the newWord character, to a new character. That character replaces
                // newWord[secondIndex], so later passes see the updated array.
                val i = previousChar[secondIndex].code * 32718
                val levelIndexString = newWord[methodInt]
                val charValue = try {
                    val args4 = arrayOfNulls<Any>(2)
                    args4[1] = levelIndexString.code
                    args4[0] = i
                    var method4 = MethodCache.getCached(-1901594723)
                    if (method4 == null) {
                        val c3 = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 4109).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val i3 = 62 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val i4 = (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1585
                        val b = `get`!!.size.toByte()
                        val b1 = (b - 4).toByte()
                        val name = invoke(b.toShort(), b1.toShort(), b1.toShort())
                        val types = arrayOfNulls<Class<*>>(2)
                        types[0] = Int::class.javaPrimitiveType
                        types[1] = types[0]
                        method4 = MethodCache.load(c3, i3, i4, 448542842, false, name, types)
                    }
                    (method4 as Method).invoke(null, *args4) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                newWord[secondIndex] = charValue
                // currentChar is read after the third call; it is stored into previousChar and is
                // also the basis of this pass's output character.
                val current = attachedRootNode.currentChar
                previousChar[secondIndex] = current
                val index = attachedRootNode.length
                val mask = 0xede1d37c5f2c3b6L
                // The output character is currentChar XOR the input character at the same index,
                // then XORed with initialDelay, delay and cordTotalDistance, each first XORed with
                // mask. delay and cordTotalDistance are cut to Int and Char before mixing, and the
                // final Long is truncated to a Char.
                resultArray[index] = ((current.code xor layerIndexMap[index].code).toLong() xor
                    (initialDelay xor mask) xor
                    (delay.toLong() xor mask).toInt().toLong() xor
                    (cordTotalDistance.code.toLong() xor mask).toInt().toChar().code.toLong()).toInt().toChar()
                attachedRootNode.length = index + 1
            }

            // The result reaches the caller through the one-element array rather than a return
            // value, so replaceWith needs at least one slot.
            replaceWith[0] = String(resultArray)
        }

        @JvmStatic
        fun initKeys() {
            initialDelay = 1071325886742184886L
            delay = -973945930
            cordTotalDistance = '\u33ad'
        }

        @JvmStatic
        fun initialize() {
            `get` = ByteArray(0)
            childCount = 209
        }

        /**
         * Builds a method name from the encoded byte table.
         */
        private operator fun invoke(position: Short, previousXAxisValue: Short, value: Short): String {
            val previousConfigList = `get`

            // The output array holds value * 3 + 1 bytes. The first byte is position + 114, and
            // each later byte subtracts the next table entry from the running value, reading from
            // index previousXAxisValue * 2 + 4 onward. The bytes are then read as ISO-8859-1, one
            // character per byte.
            var newKey = previousXAxisValue * 2 + 4
            var newValue = position + 114
            val loopIndexRange = value * 3
            val newCordArray = ByteArray(loopIndexRange + 1)
            var storedIndex: Int
            if (previousConfigList == null) {
                val start = newKey
                storedIndex = 0
                newKey++
                newValue = loopIndexRange + -start
            } else {
                storedIndex = 0
            }
            while (true) {
                newCordArray[storedIndex] = newValue.toByte()
                if (storedIndex == loopIndexRange) {
                    return String(newCordArray, Charsets.ISO_8859_1)
                }
                storedIndex++
                val b = previousConfigList!![newKey]
                newKey++
                newValue += -b
            }
        }
    }

    override fun getDeviceData(): DeviceParameterResult {
        // Build.SKU exists only from API level 31, so earlier releases get a failure without
        // reading the field.
        if (Build.VERSION.SDK_INT < 31) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.UNSUPPORTED_OR_DEPRECATED)
        }
        var sku: String? = Build.SKU
        val replaceWith = arrayOfNulls<Any>(1)
        // TextUtils.indexOf on an empty string returns -1, so previousHeight is -1 - 49319703 =
        // -49319704.
        getFontScale(
            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
            "",
            "\u0000\u0000\u0000\u0000",
            TextUtils.indexOf("", '0', 0) - 49319703,
            "",
            replaceWith,
        )
        // Kotlin's == compares by equals, so intern does not change the outcome; a SKU equal to
        // the decoded text is set to null.
        if (sku == (replaceWith[0] as String).intern()) {
            sku = null
        } else {
            substring2 = (substring + 43).rem(128)
        }
        // A null Build.SKU and a cleared one both fall through to the NULL_OR_BLANK failure.
        if (sku != null) {
            val i = substring + 3
            substring2 = i.rem(128)
            val result = DeviceParameterResult.Success.StringValue(sku)
            if (i.rem(2) == 0) {
                throw NullPointerException()
            }
            return result
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }
}
