/*
 * Produces a string device parameter by rebuilding text at call time from key arrays held in the
 * companion. getDeviceData calls decodeValue, which derives five arguments from platform values
 * and passes them to decode. decode resolves helper methods by reflection through MethodCache,
 * computes a length and a start index, then builds the string character by character into a
 * StringBuilder and hands it back through a one-element array. The key fields are set once by
 * initNameKey and initKeys in the companion initializer, and decodeName reads nameKey to build the
 * names of the looked-up methods. The step and decode counters are shared mutable state, each kept
 * modulo 128.
 */
package atd.parameters

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.CipherState as DecodeState
import atd.reflect.MethodCache
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

class EncodedStringParameter : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {
    companion object {
        /**
         * Key bytes read by decodeName; set by initNameKey.
         */
        private var nameKey: ByteArray? = null
        private var nameSeed = 0
        private var startIndex = 0
        /**
         * decode reads its per-character keys from encodedBytes when that is non-null, and from
         * encodedShorts otherwise.
         */
        private var encodedShorts: ShortArray? = null
        private var builderSeed = 0
        private var lengthKey = 0
        private var encodedBytes: ByteArray? = null
        /**
         * decodeCounterA also feeds the parity test in decode that chooses between its two
         * start-index formulas.
         */
        private var decodeCounterA = 0
        private var decodeCounterB = 0
        private var stepA = 0
        private var stepB = 0

        /**
         * The key fields are set before anything can call decode; the results of the platform
         * calls that follow are discarded.
         */
        init {
            nameSeed = 0
            initNameKey()
            decodeCounterA = 0
            decodeCounterB = 1
            stepA = 0
            stepB = 1
            initKeys()
            MotionEvent.axisFromString("")
            TextUtils.indexOf("", '0', 0)
            Gravity.getAbsoluteGravity(0, 0)
            KeyEvent.normalizeMetaState(0)
            ViewConfiguration.getZoomControlsTimeout()
            DecodeMarker(0.toByte())
            stepA = (stepB + 21) % 128
        }

        /**
         * Assembles decode's arguments from platform values and supplies a one-element array for
         * its result; the returned string is interned and wrapped as a StringValue.
         */
        private fun decodeValue(): DeviceParameterResult.Success.StringValue {
            stepB = (stepA + 87) % 128
            val charShift = (ViewConfiguration.getScrollDefaultDelay() shr 16).toShort()
            val scrollFriction = ViewConfiguration.getScrollFriction()
            // Adds the sign of the scroll friction, so a positive friction makes offset one larger
            // than the base.
            val offset = -634917511 + (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
            val builderKey = 1850699580 - TextUtils.indexOf("", '0')
            val mask = (-106 - TextUtils.lastIndexOf("", '0')).toByte()
            val lengthArg = -50 - (ViewConfiguration.getTouchSlop() shr 8)
            val out = arrayOfNulls<Any>(1)
            decode(charShift, offset, builderKey, mask, lengthArg, out)
            // out[0] is a String because decode always ends by storing builder.toString() there.
            val value = DeviceParameterResult.Success.StringValue((out[0] as String).intern())
            stepA = (stepB + 51) % 128
            return value
        }

        // Reflective calls rethrow the wrapped cause of any failure, or the failure itself.
        private fun decode(charShift: Short, offset: Int, builderKey: Int, mask: Byte, lengthArg: Int, out: Array<Any?>) {
            // First obtains the length from a cached two-int method called with lengthArg and
            // lengthKey; a result of -1 switches to reading the length from the key arrays
            // instead.
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthSeed = lengthKey
            var length = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthSeed
                args[0] = lengthArg
                // cached returns null until the method is known, in which case it is resolved from
                // a decodeName result and a signature of two ints.
                var method: Any? = MethodCache.cached(-1365241712)
                if (method == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val tag = (1 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
                    val base = 37 - Color.red(0)
                    val size = MotionEvent.axisFromString("") + 996
                    val seed: Byte = 0
                    val count: Byte = seed
                    val name = decodeName(seed, count.toShort(), count)
                    val types = arrayOfNulls<Class<*>>(2)
                    types[0] = Int::class.javaPrimitiveType
                    types[1] = types[0]
                    method = MethodCache.resolve(tag, base, size, 985390967, false, name, types)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val useBytes: Int
            // Any value other than -1 is used as the length directly and useBytes stays 0.
            if (length == -1) {
                decodeCounterB = (decodeCounterA + 3) % 128
                useBytes = 1
            } else {
                useBytes = 0
            }
            if (useBytes != 0) {
                // Maps each element of encodedBytes through a reflective int-to-byte method into a
                // new array; encodedBytes itself keeps its contents.
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        decodeCounterB = (decodeCounterA + 123) % 128
                        val current = bytes[index]
                        val byteValue = try {
                            val args = arrayOf<Any?>(current.toInt())
                            var method: Any? = MethodCache.cached(-911273502)
                            if (method == null) {
                                method = MethodCache.resolve((20414
                                        - KeyEvent.keyCodeFromString("")).toChar(), View.MeasureSpec.getSize(0) + 37,
                                        -16774477 - Color.rgb(0, 0, 0), 1572134405, false, "",
                                        arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = byteValue
                    }
                    bytes = decoded
                }
                // bytes is null only when encodedBytes is null, and then the length comes from
                // encodedShorts.
                if (bytes != null) {
                    val source = encodedBytes
                    val start = startIndex
                    // The stored position is computed from offset and startIndex by the same
                    // cached method used for the length.
                    val position = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = start
                        args[0] = offset
                        var method: Any? = MethodCache.cached(-1365241712)
                        if (method == null) {
                            val tag = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            val base = 37 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            val size = KeyEvent.keyCodeFromString("") + 995
                            val seed: Byte = 0
                            val count: Byte = seed
                            val name = decodeName(seed, count.toShort(), count)
                            val types = arrayOfNulls<Class<*>>(2)
                            types[0] = Int::class.javaPrimitiveType
                            types[1] = types[0]
                            method = MethodCache.resolve(tag, base, size, 985390967, false, name, types)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Both terms are XORed with the same 64-bit constant and only their low bits
                    // kept, and the sum is truncated to a byte, so the length lies between -128
                    // and 127.
                    length = ((source!![position].toLong() xor -0x2678c38dfbd2f769L).toInt().toByte()
                            + (lengthKey.toLong() xor -0x2678c38dfbd2f769L).toInt()).toByte().toInt()
                    decodeCounterA = (decodeCounterB + 121) % 128
                } else {
                    // Same derivation over encodedShorts, truncated to a short, so the length lies
                    // between -32768 and 32767.
                    length = ((encodedShorts!![offset
                            + (startIndex.toLong() xor -0x2678c38dfbd2f769L).toInt()].toLong() xor -0x2678c38dfbd2f769L).toInt().toShort()
                            + (lengthKey.toLong() xor -0x2678c38dfbd2f769L).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips building, leaving an empty string.
            if (length > 0) {
                var counter = decodeCounterA
                val next = counter + 73
                decodeCounterB = next % 128
                val start: Int
                val adjust: Int
                // The parity of decodeCounterA + 73 picks the start formula, for example 0 gives
                // 73, which is odd, so the else branch runs.
                if (next % 2 == 0) {
                    start = ((offset ushr length) + 4) shl (startIndex % -2772180585229252457L).toInt()
                    // adjust is 1 when reading byte keys and 0 for short keys, and is added to the
                    // start index.
                    if (useBytes == 0) {
                        counter += 29
                        decodeCounterB = counter % 128
                        adjust = 0
                    } else {
                        adjust = 1
                    }
                } else {
                    start = offset + length - 2 + (startIndex.toLong() xor -0x2678c38dfbd2f769L).toInt()
                    if (useBytes == 0) {
                        counter += 29
                        decodeCounterB = counter % 128
                        adjust = 0
                    } else {
                        adjust = 1
                    }
                }
                // state.index marks where the backwards walk through the key array begins.
                state.index = start + adjust
                val seedValue = builderSeed
                // Calls a reflective four-argument method with state, builderKey, builderSeed and
                // builder; the returned object must be a StringBuilder, and state.current is
                // appended to it as the first character.
                val result = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = seedValue
                    args[1] = builderKey
                    args[0] = state
                    var method: Any? = MethodCache.cached(1965429724)
                    if (method == null) {
                        val tag = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar()
                        val base = (android.os.Process.myPid() shr 22) + 43
                        val size = (ViewConfiguration.getTouchSlop() shr 8) + 615
                        // With nameSeed at 209, seed is 1 and count 0, so decodeName returns a
                        // single character here.
                        val seed = (nameSeed and 7).toByte()
                        val count = (seed - 1).toByte()
                        val name = decodeName(seed, count.toShort(), count)
                        val types = arrayOfNulls<Class<*>>(4)
                        types[0] = Any::class.java
                        types[1] = Int::class.javaPrimitiveType
                        types[2] = types[1]
                        types[3] = Any::class.java
                        method = MethodCache.resolve(tag, base, size, -516039621, false, name, types)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        decoded[index] = (bytes[index].toLong() xor -0x2678c38dfbd2f769L).toInt().toByte()
                    }
                    bytes = decoded
                }
                // hasBytes is 1 exactly when encodedBytes is non-null, selecting byte keys over
                // short keys in the loop.
                val hasBytes = if (bytes != null) 1 else 0
                // count starts at 1 because the first character is already appended; the loop adds
                // length - 1 more, reading keys at decreasing indices.
                state.count = 1
                // Each character is the previous one shifted by the next decoded key value.
                while (state.count < length) {
                    if (hasBytes != 0) {
                        val keyByte = (encodedBytes!![state.index--].toLong()
                                xor -0x2678c38dfbd2f769L).toInt().toByte()
                        // The key is masked with the constant, shifted by charShift, truncated to
                        // a byte, XORed with mask, then added to the previous character code.
                        state.current = state.previous + ((keyByte + charShift).toByte().toInt() xor mask.toInt())
                    } else {
                        val keyShort = (encodedShorts!![state.index--].toLong()
                                xor -0x2678c38dfbd2f769L).toInt().toShort()
                        // Same step as the byte case but truncated to a short, so larger shifts
                        // are possible.
                        state.current = state.previous + ((keyShort + charShift).toShort().toInt() xor mask.toInt())
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // Publishes the result through out, the only way decode returns its string.
            out[0] = builder.toString()
        }

        @JvmStatic
        fun initKeys() {
            // encodedBytes becomes a non-null empty array, so decode follows the byte-key
            // branches.
            startIndex = 569711121
            lengthKey = 70060206
            builderSeed = -1784833645
            encodedBytes = ByteArray(0)
        }

        // Builds the name of a reflectively resolved method from the name key.
        private fun decodeName(seed: Byte, count: Short, offset: Byte): String {
            // keyIndex starts at 4 - 2 * offset and value at 121 - 4 * seed; the output has count
            // * 3 + 1 characters, each after the first being the previous value minus the next key
            // byte.
            var keyIndex = 4 - offset * 2
            var value = 121 - seed * 4
            val last = count * 3
            val key = nameKey
            val chars = ByteArray(last + 1)
            var pos: Int
            // With no key, value and keyIndex are recomputed before the first character is
            // written.
            if (key == null) {
                var next = keyIndex
                next++
                value = last + -keyIndex
                keyIndex = next
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                chars[pos] = value.toByte()
                val next = pos + 1
                if (pos == last) {
                    // ISO-8859-1 maps each byte to one char, so the string has as many characters
                    // as the array has bytes.
                    return String(chars, Charsets.ISO_8859_1)
                }
                val delta = key!![keyIndex]
                keyIndex++
                value += -delta
                pos = next
            }
        }

        @JvmStatic
        fun initNameKey() {
            nameKey = ByteArray(0)
            // decode uses the low three bits of nameSeed as decodeName's seed.
            nameSeed = 209
        }
    }

    /**
     * Advances the shared step counters around decodeValue and returns its StringValue result.
     */
    override fun getDeviceData(): DeviceParameterResult {
        stepB = (stepA + 67) % 128
        val value = decodeValue()
        val next = stepB + 83
        stepA = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * Constructed once by the companion initializer and holds no state.
     */
    class DecodeMarker private constructor() {
        constructor(b: Byte) : this()
    }
}
