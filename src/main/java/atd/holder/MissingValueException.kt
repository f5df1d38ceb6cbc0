/*
 * Supplies the message of MissingValueException through a character-decoding routine whose result
 * is interned. decode reads a four-entry int key and copies a window of a character table. If a
 * table is set, each of its chars is first mapped through a reflective method fetched from
 * MethodCache, which loads it on first use with arguments derived from Android framework values.
 * Three optional steps then follow on the window: a per-char pass driven by a mask and by the
 * previous output char, a rotation and a reversal. Last comes a per-char subtraction, and the
 * result is written into out[0]. buildName assembles byte strings from nameBytes for those loads,
 * and the companion's init sets the tables and counters before any message is built.
 */
package atd.holder

import android.graphics.Color
import android.os.SystemClock
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import atd.reflect.MethodCache
import atd.cipher.CipherState as IndexHolder
import java.lang.reflect.Method

/**
 * Only a no-argument constructor exists, and it builds its message through buildMessage each time
 * an instance is created.
 */
class MissingValueException : Exception {
    constructor() : super(buildMessage())

    companion object {
        // Byte table that buildName walks; initNameTable assigns it.
        private var nameBytes: ByteArray? = null
        // Its low two bits (nameSeed and 3) seed the name built for the counter-advancing method
        // in decode.
        private var nameSeed = 0
        // cycleCount and cyclePhase are moved modulo 128 in decode's reverse and shift steps, but
        // they never feed into the decoded characters.
        private var cycleCount = 0
        private var cyclePhase = 1
        // When non-null, every char of this table is mapped through a cached method before decode
        // copies its window.
        private var encodedChars: CharArray? = null

        // Runs on first use of the companion, so nameBytes, nameSeed and encodedChars are set
        // before the constructor's buildMessage reaches decode.
        init {
            nameSeed = 0
            initNameTable()
            cycleCount = 0
            cyclePhase = 1
            encodedChars = charArrayOf()
        }

        private fun buildMessage(): String {
            val key = intArrayOf()
            val out = arrayOfNulls<Any>(1)
            decode(key, "", false, out)
            // decode hands back its result through out[0], which is cast to String and interned so
            // that equal messages share one instance.
            return (out[0] as String).intern()
        }

        // Decodes an obfuscated string through reflectively loaded helpers; the result is stored in out[0].
        private fun decode(key: IntArray, mask: String?, reverse: Boolean, out: Array<Any?>) {
            // ISO-8859-1 encodes each char as exactly one byte, so maskBytes[i] lines up with char
            // i. A null mask skips the whole per-char masking pass.
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
            // counter.index serves as the loop position for the masking, reversing and shifting
            // loops. The counter object itself is also handed to the counter-advancing method.
            val counter = IndexHolder()
            // key must hold at least four entries: key[0] is the start offset in the table, key[1]
            // the number of chars taken, key[2] a value subtracted from every char, and key[3] a
            // rotation amount.
            val offset = key[0]
            val length = key[1]
            val shift = key[2]
            val rotation = key[3]
            var table: CharArray? = encodedChars
            // Each table char is passed as its int code to a method returning Char. The cache is
            // tried by id first, and the method is loaded only when the cache has none.
            if (table != null) {
                val size = table.size
                val decoded = CharArray(size)
                for (position in 0 until size) {
                    val encoded = table[position]
                    val value = try {
                        val args = arrayOf<Any?>(encoded.code)
                        var method = MethodCache.lookup(-818520583)
                        if (method == null) {
                            val firstChar = ((ViewConfiguration.getFadingEdgeLength() shr 16) + 45582).toChar()
                            val firstInt = -16777192 - Color.rgb(0, 0, 0)
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = MethodCache.load(
                                firstChar, firstInt,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 241,
                                1529713182, false, "", arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown inside the target in
                        // InvocationTargetException. Rethrowing the cause surfaces the target's
                        // own exception, or the caught throwable itself when it has no cause.
                        throw e.cause ?: e
                    }
                    decoded[position] = value
                }
                table = decoded
            }
            var chars = CharArray(length)
            // Copies length chars starting at offset. An offset or length that runs past the table
            // makes System.arraycopy throw IndexOutOfBoundsException.
            System.arraycopy(table, offset, chars, 0, length)
            if (maskBytes != null) {
                val masked = CharArray(length)
                counter.index = 0
                var previous = '\u0000'
                while (true) {
                    val index = counter.index
                    if (index >= length) {
                        chars = masked
                        break
                    }
                    if (maskBytes[index] == 1.toByte()) {
                        val current = chars[index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = MethodCache.lookup(-183027104)
                            if (method == null) {
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val firstChar = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
                                val firstInt = 28 - (KeyEvent.getMaxKeyCode() shr 16)
                                val secondInt = Color.green(0) + 2365
                                val seed: Byte = 0
                                val count: Byte = seed
                                val name = buildName(seed.toInt(), count, (count - 1).toByte().toInt())
                                val types = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                                method = MethodCache.load(firstChar, firstInt, secondInt, 1628239239, false, name, types)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[index] = value
                    } else {
                        val current = chars[index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = MethodCache.lookup(182386490)
                            if (method == null) {
                                val firstChar = (32861 - Color.alpha(0)).toChar()
                                val firstInt = 28 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val secondInt = 2271 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                val seed: Byte = 2
                                val count = (seed - 2).toByte()
                                val name = buildName(seed.toInt(), count, (count - 1).toByte().toInt())
                                val types = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                                method = MethodCache.load(firstChar, firstInt, secondInt, -1631244067, false, name, types)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[index] = value
                    }
                    // previous is read from the output array before the counter moves, so it holds
                    // the char just written.
                    previous = masked[counter.index]
                    // Advances the shared counter.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = counter
                        args[0] = counter
                        var method = MethodCache.lookup(-330764873)
                        if (method == null) {
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val firstChar = ((if (currentThreadTimeMillis < -1L) -1
                                else if (currentThreadTimeMillis == -1L) 0 else 1) + 13176).toChar()
                            val firstInt = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28
                            val secondInt = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 2496
                            val seed = (nameSeed and 3).toByte()
                            val count = (seed - 1).toByte()
                            method = MethodCache.load(
                                firstChar, firstInt, secondInt, 2018714192, false,
                                buildName(seed.toInt(), count, (count - 1).toByte().toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by rotation places. For example, "abcde" with rotation 2 gives split 3:
            // copy[0..2) lands at chars[3..5) and copy[2..5) at chars[0..3), giving "cdeab". A
            // rotation larger than length makes split negative and arraycopy throw.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Fills reversed from the end of chars, so "abc" becomes "cba", with counter.index
            // reused as the loop index.
            if (reverse) {
                val reversed = CharArray(length)
                counter.index = 0
                while (true) {
                    var index = counter.index
                    if (index >= length) {
                        break
                    }
                    reversed[index] = chars[length - index - 1]
                    index++
                    counter.index = index
                }
                cyclePhase = (cycleCount + 83) % 128
                chars = reversed
            }
            // Lowers every char by key[2], the same value as shift, so a shift of 1 turns 'b' into
            // 'a'. Char minus Int truncates to 16 bits, so small codes wrap around.
            if (shift > 0) {
                val next = (cyclePhase + 1) % 128
                cycleCount = next
                counter.index = 0
                cyclePhase = (next + 59) % 128
                while (true) {
                    var index = counter.index
                    if (index >= length) {
                        break
                    }
                    cycleCount = (cyclePhase + 55) % 128
                    chars[index] = chars[index] - key[2]
                    index++
                    counter.index = index
                }
            }
            // out acts as a one-slot holder, so the caller reads the String from out[0] rather
            // than from a return value.
            out[0] = String(chars)
        }

        // Builds a name from the byte table, starting at the given position.
        private fun buildName(seed: Int, count: Byte, start: Int): String {
            var value = seed + 111
            val source = nameBytes
            val size = count * 2 + 1
            var position = start + 4
            val bytes = ByteArray(size)
            var written: Int
            if (source == null) {
                value = -value + position
                written = 0
            } else {
                written = 0
            }
            while (true) {
                position++
                bytes[written] = value.toByte()
                if (++written == size) {
                    return java.lang.String(bytes, 0).toString()
                }
                value = -source!![position] + value
            }
        }

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 229
        }
    }
}
