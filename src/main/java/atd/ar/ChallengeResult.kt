/*
 * Provides a second HIGH-severity Warning whose ID and message come from decodeString, which takes
 * a length, a shift, a rotation and a reverse flag instead of literal text. decodeString shifts
 * each input character, maps it through a reflectively loaded helper keyed by readInt, and relies
 * on another helper, called with the shared DecodeState, to move state.index forward. Once every
 * position is filled, it can rotate the array left and then reverse it. The companion initializer
 * loads the byte table and readInt, resets the counters and then creates INSTANCE; the Warning
 * methods advance counter and counterStep from each other.
 */
package atd.ar

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.CipherState as DecodeState
import atd.reflect.MethodCache as ReflectionCache
import com.adyen.threeds2.Warning
import java.lang.reflect.Method

/**
 * Only the companion initializer calls the private constructor, giving the single INSTANCE.
 */
class ChallengeResult private constructor() : Warning {

    override fun getID(): String {
        // The parity of counter + 65 chooses the argument set. Only the first branch passes
        // reverse as true.
        val step = counter + 65
        counterStep = step % 128
        val result = arrayOfNulls<Any>(1)
        if (step % 2 == 0) {
            val length = 3 / TextUtils.indexOf("", "", 0, 0)
            val rotation = 2 % KeyEvent.normalizeMetaState(1)
            val shift = (ViewConfiguration.getLongPressTimeout() + 4) * 27783
            decodeString(length, "", true, rotation, shift, result)
        } else {
            val length = TextUtils.indexOf("", "", 0, 0) + 4
            val rotation = 3 - KeyEvent.normalizeMetaState(0)
            val shift = 177 - (ViewConfiguration.getLongPressTimeout() shr 16)
            decodeString(length, "", false, rotation, shift, result)
        }
        return (result[0] as String).intern()
    }

    override fun getMessage(): String {
        counterStep = (counter + 23) % 128
        // Color.red(0) is 0, so 43 characters are decoded and then rotated left by at least 40
        // positions.
        val length = 43 - Color.red(0)
        val rotation = (ViewConfiguration.getWindowTouchSlop() shr 8) + 40
        val shift = -16777016 - Color.rgb(0, 0, 0)
        val result = arrayOfNulls<Any>(1)
        decodeString(length, "", false, rotation, shift, result)
        val message = (result[0] as String).intern()
        // Per call counter advances by 23 + 63 = 86 modulo 128. This is an even step, so starting
        // from 0 counter stays even and the sum in getID stays odd, which keeps getID on its
        // second branch.
        counter = (counterStep + 63) % 128
        return message
    }

    override fun getSeverity(): Warning.Severity {
        // Both updates derive counterStep from counter, so the first is overwritten and only
        // (counter + 99) % 128 remains.
        counterStep = (counter + 85) % 128
        val severity = Warning.Severity.HIGH
        counterStep = (counter + 99) % 128
        return severity
    }

    companion object {
        private var values: ByteArray? = null
        private var tableSeed = 0
        private var readInt = 0
        private var decodeCounter = 0
        private var decodeStep = 0
        private var counter = 0
        private var counterStep = 0

        @JvmField
        val INSTANCE: ChallengeResult

        init {
            // init and readValues run before INSTANCE, so decodeString finds the byte table and
            // readInt already set.
            init()
            decodeCounter = 0
            decodeStep = 1
            counter = 0
            counterStep = 1
            readValues()
            INSTANCE = ChallengeResult()
            // counter is 0 here, so step is 13, which is odd, and counterStep becomes 13.
            val step = counter + 13
            counterStep = step % 128
            if (step % 2 == 0) {
                val fault = 77 / 0
            }
        }

        /**
         * length fixes the output size and the number of input characters read, so input must hold
         * at least length characters.
         */
        private fun decodeString(
            length: Int, input: String?, reverse: Boolean, rotation: Int, shift: Int, result: Array<Any?>
        ) {
            // On the first call decodeCounter is 0, so step is 111 and decodeStep becomes 111.
            val step = decodeCounter + 111
            decodeStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val inputChars = input?.toCharArray()
            val state = DecodeState()
            var decoded = CharArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= length) {
                    // Moves the first rotation characters to the end: length 4 and rotation 1 turn
                    // abcd into bcda. rotation must not exceed length, or arraycopy throws.
                    if (rotation > 0) {
                        decodeCounter = (decodeStep + 75) % 128
                        state.rotation = rotation
                        // The copy is needed because both arraycopy calls read the old order while
                        // they write into decoded.
                        val copy = CharArray(length)
                        System.arraycopy(decoded, 0, copy, 0, length)
                        val tail = state.rotation
                        System.arraycopy(copy, 0, decoded, length - tail, tail)
                        val head = state.rotation
                        System.arraycopy(copy, head, decoded, 0, length - head)
                    }
                    if (reverse) {
                        val reverseStep = decodeStep + 125
                        decodeCounter = reverseStep % 128
                        val reversed: CharArray
                        // The parity of decodeStep + 125 decides whether copying starts at
                        // position 0 or 1.
                        if (reverseStep % 2 != 0) {
                            reversed = CharArray(length)
                            state.index = 1
                        } else {
                            reversed = CharArray(length)
                            state.index = 0
                        }
                        while (true) {
                            val position = state.index
                            if (position >= length) {
                                decoded = reversed
                                break
                            }
                            decodeCounter = (decodeStep + 123) % 128
                            // Position p takes the character from length - p - 1, and the same
                            // state helper as in the main loop moves state.index on.
                            reversed[position] = decoded[length - position - 1]
                            try {
                                var method = ReflectionCache.find(-69680041)
                                if (method == null) {
                                    val zero: Byte = 0
                                    val same = zero
                                    method = ReflectionCache.load(
                                        (9730 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                        23 - View.resolveSizeAndState(0, 0, 0),
                                        (android.os.Process.myPid() shr 22) + 658,
                                        1875053488, false,
                                        decodeBytes(zero.toInt(), same.toInt(), same.toShort()),
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                                    )
                                }
                                (method as Method).invoke(null, state, state)
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                        }
                    }
                    result[0] = String(decoded)
                    return
                }
                state.current = inputChars!![index]
                // shift is added to the character code, and toChar keeps the low 16 bits, so the
                // sum wraps modulo 65536.
                val shifted = (shift + state.current.code).toChar()
                decoded[index] = shifted
                val key = readInt
                // The mapping step is loaded reflectively; its failures surface with the original cause
                val mapped = try {
                    // find looks up a Method by id; when it yields null, load builds one from the
                    // computed values, the two int parameter types and the decodeBytes string.
                    var method = ReflectionCache.find(-1784794648)
                    if (method == null) {
                        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        method = ReflectionCache.load(
                            ((if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) - 1).toChar(),
                            43 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (android.os.Process.myPid() shr 22) + 615,
                            25558543, false,
                            decodeBytes(zero.toInt(), one.toInt(), (one - 1).toByte().toShort()),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    (method as Method).invoke(null, shifted.code, key) as Char
                } catch (t: Throwable) {
                    // Method.invoke wraps the helper's exception; rethrowing the cause, or the
                    // throwable itself when no cause is set, keeps the helper's exception type.
                    throw t.cause ?: t
                }
                // The mapped character replaces the shifted one, so decoded holds the final value
                // for this position before any rotation.
                decoded[index] = mapped
                // This is the only call in the loop that receives state, so it is the only step
                // here that can move state.index toward length and end the loop.
                try {
                    var method = ReflectionCache.find(-69680041)
                    if (method == null) {
                        val timeout = ViewConfiguration.getZoomControlsTimeout()
                        val zero: Byte = 0
                        val same = zero
                        method = ReflectionCache.load(
                            (Color.alpha(0) + 9731).toChar(),
                            (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 22,
                            Color.argb(0, 0, 0, 0) + 658,
                            1875053488, false,
                            decodeBytes(zero.toInt(), same.toInt(), same.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
        }

        @JvmStatic
        fun readValues() {
            // readInt is passed as the second argument of the mapping helper for every character.
            readInt = -1452299867
        }

        /**
         * Returns 1 - 2 * count bytes. Every call here passes count 0, so one byte, 98 - base, is
         * stored and returned before values is read.
         */
        private fun decodeBytes(offset: Int, base: Int, count: Short): String {
            val doubled = count * 2
            var current = 98 - base
            val table = values
            var position = 4 - offset * 3
            val decoded = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = -1
            // Without a table the first byte becomes last - position instead. init assigns an
            // empty array, so after initialization this branch is not taken.
            if (table == null) {
                var next = position
                next++
                index = -1
                current = -position + last
                position = next
            }
            while (true) {
                index++
                decoded[index] = current.toByte()
                if (index == last) {
                    return String(decoded, Charsets.ISO_8859_1)
                }
                // Each further byte subtracts the next table entry, read from index 4 - offset * 3
                // onward, from the previous byte.
                val value = table!![position]
                position++
                current = -value + current
            }
        }

        /**
         * Assigns the byte table that decodeBytes reads, along with tableSeed; it runs first in
         * the companion initializer.
         */
        @JvmStatic
        fun init() {
            values = byteArrayOf()
            tableSeed = 249
        }
    }
}
