/*
 * Prints log lines through android.util.Log for one shared instance. logError and logDebug pick a
 * priority from the parity of a rolling counter and hand the text to printLog. printLog builds a
 * tag by running a stored prefix through decrypt, appends the caller's name, and prints the
 * message in pieces. decrypt passes a character table and a key through a reflected method fetched
 * from MethodCache, then reverses a pairwise table substitution. The companion init must set the
 * decode table and cipher before INSTANCE is built, and callCounter and callCounterNext are shared
 * state that the logging calls advance mod 128.
 */
package atd.az

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.ViewConfiguration
import atd.cipher.CipherState
import atd.reflect.MethodCache
import java.lang.reflect.Method

/**
 * Writes log messages, splitting long ones into chunks.
 */
class ChallengeResult private constructor() {

    companion object {
        /**
         * Byte steps read by decodeName; initDecodeTable sets them.
         */
        private var encodedBytes: ByteArray? = null
        private var encodedKey: Int = 0
        /**
         * The key char is passed through the reflected method in decrypt, and the resulting code
         * is the row width of the flat table, so row * width + column addresses one cell.
         */
        private var cipherKey: Char = '\u0000'
        /**
         * Flat, row-major substitution table read by decrypt; when it is null, decrypt skips the
         * mapping pass.
         */
        private var cipherTable: CharArray? = null
        /**
         * Rolling values kept mod 128 and rewritten inside decrypt; nothing in decrypt branches on
         * them.
         */
        private var cipherFlow: Int = 0
        private var cipherFlowNext: Int = 0
        /**
         * logError and logDebug choose their priority from the parity of these counters, and
         * printLog also advances them.
         */
        private var callCounter: Int = 0
        private var callCounterNext: Int = 0

        @JvmField
        val INSTANCE: ChallengeResult

        /**
         * The order matters: both tables are set before INSTANCE is created, so any later call to
         * decodeName or decrypt sees them assigned.
         */
        init {
            initDecodeTable()
            cipherFlow = 0
            cipherFlowNext = 1
            callCounter = 0
            callCounterNext = 1
            initCipher()
            TextUtils.lastIndexOf("", '0')
            SystemClock.currentThreadTimeMillis()
            INSTANCE = ChallengeResult()
            // callCounter is 0 at this point, so callCounterNext leaves init as 67.
            callCounterNext = (callCounter + 67) % 128
        }

        // Decodes a string pair by pair against the cipher table, then unmasks every char.
        private fun decrypt(encoded: String?, length: Int, offset: Byte, out: Array<Any?>) {
            // A null encoded string is only usable when length is 0, because the odd tail and the
            // pair loop both dereference chars with !!, which throws NullPointerException.
            val chars: CharArray? = if (encoded != null) {
                cipherFlowNext = (cipherFlow + 45) % 128
                encoded.toCharArray()
            } else {
                null
            }
            val state = CipherState()
            // Each table entry is replaced by the char the reflected method returns for its code.
            // Only the mapped copy is used below, so cipherTable itself is left unchanged.
            var table = cipherTable
            if (table != null) {
                cipherFlow = (cipherFlowNext + 23) % 128
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val c = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(c.code)
                        // A null result from lookup is a cache miss, and only then is load called
                        // with a single int parameter type; later calls reuse the Method the cache
                        // returns.
                        var method = MethodCache.lookup(1124581029)
                        if (method == null) {
                            val c1 = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 9933).toChar()
                            val i2 = 28 - Color.green(0)
                            val i3 = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 967
                            val b1: Byte = 0
                            val b2: Byte = b1
                            method = MethodCache.load(
                                c1, i2, i3, -686001854, false,
                                decodeName(b1.toInt(), b2, b2.toInt()), arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Surface the exception raised inside the reflected method.
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                cipherFlowNext = (cipherFlow + 103) % 128
                table = mapped
            }
            val key = try {
                val args = arrayOf<Any?>(cipherKey.code)
                var method = MethodCache.lookup(1124581029)
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val c1 = (9934 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar()
                    val i1 = TextUtils.indexOf("", "") + 28
                    val i2 = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 967
                    val b1: Byte = 0
                    val b2: Byte = b1
                    method = MethodCache.load(
                        c1, i1, i2, -686001854, false,
                        decodeName(b1.toInt(), b2, b2.toInt()), arrayOf<Class<*>>(Integer.TYPE)
                    )
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // With an odd length, the last char is only shifted down by offset and left out of the
            // pair loop. For example, length 5 gives pairs at 0-1 and 2-3, and index 4 is handled
            // alone.
            val result = CharArray(length)
            val evenLength: Int
            if (length % 2 != 0) {
                evenLength = length - 1
                result[evenLength] = (chars!![evenLength].code - offset).toChar()
            } else {
                evenLength = length
            }
            // state carries the current index, both chars, and their rows and columns between the
            // reflected calls; each new pair starts at state.index + 2.
            if (evenLength > 1) {
                var position = 0
                while (true) {
                    state.index = position
                    var current = state.index
                    if (current >= evenLength) {
                        break
                    }
                    val first = chars!![current]
                    state.first = first
                    val second = chars[current + 1]
                    state.second = second
                    // Equal chars bypass the table and are only shifted down by offset. For
                    // example, with offset 3 a pair of 'd' becomes 'a','a'.
                    if (first == second) {
                        result[current] = (first.code - offset).toChar()
                        current++
                        result[current] = (second.code - offset).toChar()
                        cipherFlow = (cipherFlowNext + 25) % 128
                    } else {
                        // The 13-argument method receives state and the key width, fills state's
                        // rows and columns for the pair, and returns a column. That column is
                        // compared with state.secondColumn to pick one of three cases.
                        val column = try {
                            val args = arrayOfNulls<Any>(13)
                            args[12] = state
                            args[11] = key.code
                            args[10] = state
                            args[9] = state
                            args[8] = key.code
                            args[7] = state
                            args[6] = state
                            args[5] = key.code
                            args[4] = state
                            args[3] = state
                            args[2] = key.code
                            args[1] = state
                            args[0] = state
                            var method = MethodCache.lookup(-555558147)
                            if (method == null) {
                                val c3 = (TextUtils.indexOf("", '0', 0) + 32862).toChar()
                                val i3 = 28 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                val i4 = KeyEvent.normalizeMetaState(0) + 2271
                                val b1: Byte = 1
                                val b2 = (b1 - 1).toByte()
                                val name = decodeName(b1.toInt(), b2, b2.toInt())
                                val types = arrayOfNulls<Class<*>>(13)
                                types[0] = Any::class.java
                                types[1] = Any::class.java
                                val intType = Integer.TYPE
                                types[2] = intType
                                types[3] = Any::class.java
                                types[4] = Any::class.java
                                types[5] = intType
                                types[6] = Any::class.java
                                types[7] = Any::class.java
                                types[8] = intType
                                types[9] = Any::class.java
                                types[10] = Any::class.java
                                types[11] = intType
                                types[12] = Any::class.java
                                method = MethodCache.load(c3, i3, i4, 1257837850, false, name, types)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // Same column: the first char's table index comes from a second reflected
                        // method, and the second char's index is secondRow * width + secondColumn.
                        // For example, width 5, row 2 and column 3 give index 13.
                        if (column == secondColumn) {
                            val firstIndex = try {
                                val args = arrayOfNulls<Any>(11)
                                args[10] = state
                                args[9] = key.code
                                args[8] = state
                                args[7] = key.code
                                args[6] = key.code
                                args[5] = state
                                args[4] = state
                                args[3] = key.code
                                args[2] = key.code
                                args[1] = state
                                args[0] = state
                                var method = MethodCache.lookup(-109309472)
                                if (method == null) {
                                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    val c3 = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 45582).toChar()
                                    val i3 = 24 - (ViewConfiguration.getScrollBarSize() shr 8)
                                    val i4 = -16776974 - Color.rgb(0, 0, 0)
                                    val types = arrayOfNulls<Class<*>>(11)
                                    types[0] = Any::class.java
                                    types[1] = Any::class.java
                                    val intType = Integer.TYPE
                                    types[2] = intType
                                    types[3] = intType
                                    types[4] = Any::class.java
                                    types[5] = Any::class.java
                                    types[6] = intType
                                    types[7] = intType
                                    types[8] = Any::class.java
                                    types[9] = intType
                                    types[10] = Any::class.java
                                    method = MethodCache.load(c3, i3, i4, 1835523591, false, "", types)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * key.code + state.secondColumn
                            val target = state.index
                            result[target] = table!![firstIndex]
                            result[target + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same row: both columns are replaced by the results of a_2.c with the
                            // key width and written back into state. Each char is then read from
                            // its own row at its new column.
                            if (firstRow == secondRow) {
                                val firstColumn = androidx.concurrent.futures.a_2.c(state.firstColumn, key.code, 1, key.code)
                                state.firstColumn = firstColumn
                                val nextColumn = androidx.concurrent.futures.a_2.c(secondColumn, key.code, 1, key.code)
                                state.secondColumn = nextColumn
                                val target = state.index
                                result[target] = table!![firstRow * key.code + firstColumn]
                                result[target + 1] = table[secondRow * key.code + nextColumn]
                                cipherFlow = (cipherFlowNext + 11) % 128
                            } else {
                                val secondIndex = secondRow * key.code + state.firstColumn
                                val target = state.index
                                result[target] = table!![firstRow * key.code + secondColumn]
                                result[target + 1] = table[secondIndex]
                            }
                        }
                    }
                    position = state.index + 2
                }
            }
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            // The result is returned only through out[0], which callers read and cast to String.
            out[0] = String(result)
        }

        /**
         * Sets the table and key that decrypt reads; the companion init calls it before INSTANCE
         * exists.
         */
        @JvmStatic
        fun initCipher() {
            cipherTable = charArrayOf()
            cipherKey = '\u769c'
        }

        private fun printLog(priority: Int, cls: String, msg: String) {
            val builder = StringBuilder()
            val length = Color.rgb(0, 0, 0) + 16777222
            val offset = (((Process.getThreadPriority(0) + 20) shr 6) + 97).toByte()
            val out = arrayOfNulls<Any>(1)
            decrypt("", length, offset, out)
            // The decoded prefix is interned, followed by cls, and this same tag is used for every
            // chunk of the message.
            val tag = builder.append((out[0] as String).intern()).append(cls).toString()
            callCounterNext = (callCounter + 5) % 128
            var message = msg
            // Long messages go out in chunks of 3950 chars; each remainder is trimmed.
            while (message.length > 3950) {
                callCounter = (callCounterNext + 111) % 128
                // For example, an 8000-char message prints 3950 chars, continues with the
                // remaining 4050 less any stripped edge chars, prints 3950 more, and sends the
                // last piece after the loop.
                val chunk = message.substring(0, 3950)
                Log.println(priority, tag, chunk)
                val rest: CharSequence = message.substring(3950)
                var endIndex = rest.length - 1
                var startIndex = 0
                var startFound = false
                // The scan first moves startIndex forward past chars <= ' '. Once a non-blank char
                // is found, it moves endIndex backward from the end. An all-blank remainder never
                // sets startFound and ends up as an empty string.
                while (startIndex <= endIndex) {
                    callCounter = (callCounterNext + 123) % 128
                    val blank = rest[if (!startFound) startIndex else endIndex] <= ' '
                    if (!startFound) {
                        if (!blank) {
                            startFound = true
                            continue
                        }
                        startIndex++
                        continue
                    }
                    if (!blank) {
                        break
                    }
                    val step = callCounterNext + 49
                    callCounter = step % 128
                    if (step % 2 != 0) {
                        endIndex += 80
                        continue
                    }
                    endIndex--
                }
                // endIndex is inclusive during the scan, so it is raised by one to serve as the
                // exclusive end for subSequence.
                endIndex++
                message = rest.subSequence(startIndex, endIndex).toString()
                callCounter = (callCounterNext + 77) % 128
            }
            // This always runs once, so a message of 3950 chars or fewer is printed whole in a
            // single call.
            Log.println(priority, tag, message)
        }

        /**
         * Builds 1 - 3*count bytes, starting from base + 99 and adding successive encodedBytes
         * entries from index start*4 + 4. The loop stops once index equals -3*count. Every call
         * here passes a count of 0, so one byte is written and encodedBytes is never read.
         */
        private fun decodeName(base: Int, count: Byte, start: Int): String {
            var value = base + 99
            val bytes = encodedBytes
            var position = start * 4 + 4
            val span = count * 3
            val result = ByteArray(1 - span)
            val last = 0 - span
            var index: Int
            if (bytes == null) {
                val previous = position
                index = 0
                position++
                value = last + previous
            } else {
                index = 0
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // The hibyte-0 String constructor turns each byte into one char whose high
                    // byte is zero.
                    return java.lang.String(result, 0).toString()
                }
                index++
                val step = bytes!![position]
                position++
                value += step
            }
        }

        @JvmStatic
        fun initDecodeTable() {
            encodedBytes = byteArrayOf()
            encodedKey = 42
        }
    }

    /**
     * i is callCounter + 41. For example, callCounter 0 gives 41, which is odd, so the priority is
     * 6 (Log.ERROR); an even sum gives 71.
     */
    fun logError(cls: String, msg: String) {
        val i = callCounter + 41
        callCounterNext = i % 128
        val priority: Int
        if (i % 2 == 0) {
            priority = 71
        } else {
            priority = 6
        }
        printLog(priority, cls, msg)
        val next = callCounterNext + 31
        callCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * i is callCounterNext + 89. With callCounterNext at 67, as init leaves it, the sum is 156,
     * which is even, so the priority is 5 (Log.WARN); an odd sum gives 3 (Log.DEBUG).
     */
    fun logDebug(cls: String, msg: String) {
        val i = callCounterNext + 89
        callCounter = i % 128
        val priority: Int
        if (i % 2 != 0) {
            priority = 3
        } else {
            priority = 5
        }
        printLog(priority, cls, msg)
    }
}
