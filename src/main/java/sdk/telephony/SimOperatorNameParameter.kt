/*
 * Reports the SIM operator name from the base class's TelephonyManager as a string result, and
 * fails with NULL_OR_BLANK when the manager or the name is null. A nested Guard class holds byte
 * tables and mask constants. Its helpers rebuild strings from those tables, mix characters through
 * methods resolved via a reflective cache, and use the resulting names to look up a class, a
 * method and a Set operation by reflection. Constructing Guard in the companion init forces its
 * tables to be set when this class loads. Shared counters in 0..127 advance on each call, and
 * their parity picks paths.
 */
package sdk.telephony

import android.app.Application
import android.os.Process
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method
import atd.cipher.CipherState
import atd.reflect.MethodCache
import atd.registry.Registry
import atd.w.BaseDeviceParameter as TelephonyParameter

/** Reports the SIM operator name. */
class SimOperatorNameParameter(application: Application) : TelephonyParameter(application) {

    override fun collect(): DeviceParameterResult {
        // Trace: init leaves branchIndex at 0, so start is 115 and odd. A successful read then
        // sets branchIndex to (115 + 75) % 128 = 62, which makes the next start 177 and branchMod
        // 49.
        val start = branchIndex + 115
        branchMod = start % 128
        if (start % 2 == 0) {
            telephonyManager()
            throw NullPointerException()
        }
        val manager: TelephonyManager? = telephonyManager()
        if (manager != null) {
            val simOperatorName = manager.simOperatorName
            // An empty name still counts as success; only null falls through to the failure
            // result.
            if (simOperatorName != null) {
                branchIndex = (branchMod + 75) % 128
                return DeviceParameterResult.Success.StringValue(simOperatorName)
            }
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        // On a first failing call branchMod is 115, so end is 172 and branchIndex becomes 44.
        // Because end is even, the failure is returned.
        val end = branchMod + 57
        branchIndex = end % 128
        if (end % 2 != 0) {
            throw NullPointerException()
        }
        return failure
    }

    /** Holds the tables and helpers for a reflective startup check. */
    class Guard private constructor() {
        /**
         * The Byte argument is ignored; it gives callers a public constructor where the
         * no-argument one is private.
         */
        constructor(marker: Byte) : this()

        companion object {
            // Key bytes read by buildString and runReflection; assigned by initTableA.
            private var keyBytes: ByteArray? = null
            private var keyOffset = 0
            // Step table read by decodeString; assigned by initTableB.
            private var tableBytes: ByteArray? = null
            private var tableSize = 0
            private var cipherIndex = 0
            private var cipherMod = 0
            private var checkMod = 0
            private var checkIndex = 0
            private var maskLong = 0L
            private var maskInt = 0
            private var maskChar = '\u0000'

            init {
                // keyOffset is reset here, but initTableA runs afterwards and leaves it at 179. As
                // a result, offset and 5 in runReflection yields 1.
                keyOffset = 0
                tableBytes = null
                initTableB()
                cipherIndex = 0
                cipherMod = 1
                initTableA()
                checkMod = 0
                checkIndex = 1
                // The three masks are combined with fixed constants in decryptChars, and each
                // combined term is the same on every iteration.
                maskLong = 8816883822885982402L
                maskInt = -973945930
                maskChar = '\uc3b6'
            }

            // Decodes a character array, resolving each mixing step through cached reflective methods.
            @JvmStatic
            private fun decryptChars(mask: Char, data: String?, keyText: String?, shift: Int, seedText: String?, out: Array<Any?>) {
                // A null seed, key or data text makes the later !! conversions throw a
                // NullPointerException.
                val seedChars = seedText?.toCharArray()
                val keyChars: CharArray?
                if (keyText != null) {
                    cipherMod = (cipherIndex + 119) % 128
                    keyChars = keyText.toCharArray()
                    cipherMod = (cipherIndex + 97) % 128
                } else {
                    keyChars = null
                }
                val dataChars = data?.toCharArray()
                val state = CipherState()
                val seedLength = seedChars!!.size
                val seedCopy = CharArray(seedLength)
                val keyLength = keyChars!!.size
                val keyCopy = CharArray(keyLength)
                System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
                System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
                // Only the first seed char is XORed with mask and only the key char at index 2 is
                // shifted, so the seed needs at least one char and the key at least three.
                seedCopy[0] = (seedCopy[0].code xor mask.code).toChar()
                keyCopy[2] = (keyCopy[2].code + shift.toChar().code).toChar()
                val dataLength = dataChars!!.size
                val result = CharArray(dataLength)
                state.index = 0
                // The loop produces one output char per data char. The shared CipherState carries
                // the index and current value between the reflective steps.
                while (state.index < dataLength) {
                    val firstIndex = try {
                        // Each step first asks MethodCache for a method by id. On a miss it loads
                        // the method with arguments computed from platform calls and a name from
                        // decodeString. Later iterations reuse the cached method.
                        var method = MethodCache.find(-779925736)
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val id = (currentThreadTimeMillis.compareTo(-1L) - 1).toChar()
                            val offset = 34 - MotionEvent.axisFromString("")
                            val length = 1273 - AndroidCharacter.getMirror('0').code
                            val zero: Byte = 0
                            method = MethodCache.load(
                                id, offset, length, 1167624447, false,
                                decodeString(zero.toInt(), zero.toInt(), tableBytes!!.size.toByte().toShort()),
                                arrayOf(Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (t: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException, so the cause is rethrown to surface the
                        // original error.
                        throw t.cause ?: t
                    }
                    val secondIndex = try {
                        var method = MethodCache.find(1410421110)
                        if (method == null) {
                            val id = View.MeasureSpec.getSize(0).toChar()
                            val offset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 23
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val length = 2323 - elapsedRealtimeNanos.compareTo(0L)
                            val zero: Byte = 0
                            method = MethodCache.load(
                                id, offset, length, -1073045871, false,
                                decodeString(zero.toInt(), zero.toInt(), (zero + 2).toByte().toShort()),
                                arrayOf(Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // The seed slot is chosen by index modulo 4, so positions 0, 4 and 8 all read
                    // the same slot.
                    val scaledSeed = seedCopy[state.index % 4].code * 32718
                    val keyChar = keyCopy[firstIndex]
                    try {
                        var method = MethodCache.find(1159197049)
                        if (method == null) {
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val id = (-1 - packedPositionForChild.compareTo(0L)).toChar()
                            val offset = 37 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                            val length = (Process.myTid() shr 22) + 2524
                            val zero: Byte = 0
                            val name = decodeString(zero.toInt(), zero.toInt(), (zero + 3).toByte().toShort())
                            method = MethodCache.load(
                                id, offset, length, -787726690, false, name,
                                arrayOf(Any::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, state, scaledSeed, keyChar.code)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    val scaledSecond = seedCopy[secondIndex].code * 32718
                    val secondKeyChar = keyCopy[firstIndex]
                    val mixed = try {
                        var method = MethodCache.find(-1901594723)
                        if (method == null) {
                            val id = (4109 - TextUtils.getOffsetAfter("", 0)).toChar()
                            val offset = KeyEvent.normalizeMetaState(0) + 62
                            val length = 1586 - TextUtils.indexOf("", "", 0)
                            val zero: Byte = 0
                            val name = decodeString(zero.toInt(), zero.toInt(), zero.toShort())
                            method = MethodCache.load(
                                id, offset, length, 448542842, false, name,
                                arrayOf(Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, scaledSecond, secondKeyChar.code) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    // Mixing feeds back into itself: the key and seed slots at secondIndex are
                    // overwritten, so later characters depend on earlier ones.
                    keyCopy[secondIndex] = mixed
                    val current = state.current
                    seedCopy[secondIndex] = current
                    val position = state.index
                    // Each output char is state.current XORed with the data char and the three
                    // mask terms, then truncated to 16 bits by toChar.
                    result[position] = ((current.code xor dataChars[position].code).toLong()
                            xor (maskLong xor 0xede1d37c5f2c3b6L)
                            xor (maskInt.toLong() xor 0xede1d37c5f2c3b6L).toInt().toLong()
                            xor (maskChar.code.toLong() xor 0xede1d37c5f2c3b6L).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index = position + 1
                }
                // The decoded text is handed back through out[0] rather than as a return value.
                out[0] = String(result)
            }

            // Resolves a set through reflection and hands it the registry value.
            @JvmStatic
            private fun runReflection() {
                // checkIndex is not advanced in this method, so with its init value of 1 checkMod
                // becomes 98 here on every call.
                checkMod = (checkIndex + 97) % 128
                val offset = keyOffset
                val key = keyBytes
                // All three names are built from key byte 36. The first two use base 1 (179 and 5)
                // and size key[36] + 1, while the method name uses that key byte itself as base
                // and size.
                val first = key!![36]
                val names = arrayOfNulls<Any>(1)
                buildString((offset and 5).toByte(), first.toInt(), (first + 1).toByte(), names)
                // The first rebuilt name is passed along with a fixed literal to a_2.v, and the
                // call's result is discarded.
                androidx.concurrent.futures.a_2.v(null, names[0] as String, "getSDKReferenceNumber")
                val base = (offset and 5).toByte()
                val target = try {
                    val classSeed = key[36]
                    val classNames = arrayOfNulls<Any>(1)
                    buildString(base, classSeed.toInt(), (classSeed + 1).toByte(), classNames)
                    // Class.forName and getMethod throw if the rebuilt names do not match a class
                    // and a public no-argument method. invoke(null) also requires the method to be
                    // static.
                    val type = Class.forName(classNames[0] as String)
                    val methodSeed = key[36]
                    val methodNames = arrayOfNulls<Any>(1)
                    buildString(methodSeed, (methodSeed + 1).toByte().toInt(), methodSeed, methodNames)
                    val method = type.getMethod(methodNames[0] as String)
                    method.isAccessible = true
                    method.invoke(null)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Reads the getSDKTransactionID field of Registry by reflection; get(null) works
                // only for a static field.
                val registryValue = Registry::class.java.getField("getSDKTransactionID").get(null)
                try {
                    val mask = (AndroidCharacter.getMirror('0').code + 62897).toChar()
                    val shift = -712909484 - Gravity.getAbsoluteGravity(0, 0)
                    val decoded = arrayOfNulls<Any>(1)
                    decryptChars(mask, "", "", shift, "", decoded)
                    val name = (decoded[0] as String).intern()
                    // The decrypted name must match a one-argument Set method. That method is then
                    // invoked on the object returned above, with the registry value as its
                    // argument.
                    val method = Set::class.java.getMethod(name, Any::class.java)
                    method.isAccessible = true
                    val added = method.invoke(target, registryValue) as Boolean?
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val end = checkIndex + 117
                checkMod = end % 128
                if (end % 2 != 0) {
                    val unused = 62 / 0
                }
            }

            // Rebuilds a string from the byte table.
            @JvmStatic
            private fun decodeString(count: Int, start: Int, seed: Short): String {
                // Worked example: count 1 and start 0 give length 5 and position 4. The first byte
                // is 118 - seed, and each following byte adds the next table entry, so table[4]
                // through table[7] are read. Every shown caller passes count 0, so when the table
                // is set it gets a single-char string from the seed alone.
                var value = 118 - seed
                val length = count * 4 + 1
                val table = tableBytes
                var position = start * 2 + 4
                val out = ByteArray(length)
                var index = 0
                if (table == null) {
                    var next = position
                    next++
                    value = position + length
                    position = next
                }
                while (true) {
                    val next = index + 1
                    out[index] = value.toByte()
                    if (next == length) {
                        // ISO_8859_1 maps each byte to exactly one char, so the string has exactly
                        // length chars.
                        return String(out, Charsets.ISO_8859_1)
                    }
                    val step = table!![position]
                    position++
                    index = next
                    value += step
                }
            }

            // Rebuilds a string from the key bytes.
            @JvmStatic
            private fun buildString(base: Byte, start: Int, size: Byte, out: Array<Any?>) {
                // Worked example: base 1 starts value at 97, and start 2 starts position at 78.
                // With size 0 the output has 31 bytes, each after the first being the previous
                // value plus key[position] minus 8, which reads key[78] through key[107].
                var value = base * 32 + 65
                var position = start * 37 + 4
                val key = keyBytes
                val scaled = size * 7
                val bytes = ByteArray(scaled + 31)
                val last = scaled + 30
                run {
                    var step: Int
                    var next: Int
                    if (key == null) {
                        step = value
                        value = last
                        next = 0
                    } else {
                        val index = 0
                        bytes[index] = value.toByte()
                        next = index + 1
                        if (index == last) {
                            return@run
                        }
                        step = key[position].toInt()
                    }
                    while (true) {
                        value = value + step - 8
                        position++
                        val index = next
                        bytes[index] = value.toByte()
                        next = index + 1
                        if (index == last) {
                            break
                        }
                        step = key!![position].toInt()
                    }
                }
                // The rebuilt string is returned through out[0].
                out[0] = String(bytes, Charsets.ISO_8859_1)
            }

            // Runs from Guard's init after initTableB, and overrides the keyOffset assigned just
            // before it.
            @JvmStatic
            fun initTableA() {
                keyBytes = byteArrayOf()
                keyOffset = 179
            }

            // Sets the step table read by decodeString and records a table size.
            @JvmStatic
            fun initTableB() {
                tableBytes = byteArrayOf()
                tableSize = 122
            }
        }
    }

    companion object {
        private var seedInt = 0
        private var seedLong = 0L
        private var seedChar = '\u0000'
        private var branchIndex = 0
        private var branchMod = 0

        /**
         * branchMod ends at 87 before any collect call. Constructing Guard here forces Guard's
         * static init, so its tables and masks are set once this class has finished loading.
         */
        init {
            branchMod = 1
            initSeeds()
            TextUtils.getOffsetAfter("", 0)
            View.resolveSizeAndState(0, 0, 0)
            Guard(0.toByte())
            val start = branchIndex + 87
            branchMod = start % 128
            if (start % 2 == 0) {
                val unused = 48 / 0
            }
        }

        /**
         * Runs before Guard is constructed in the init block.
         */
        @JvmStatic
        fun initSeeds() {
            seedLong = -8983248927534225255L
            seedInt = -973945930
            seedChar = '\uc3b6'
        }
    }
}
