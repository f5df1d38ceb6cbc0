/*
 * Supplies a HIGH-severity Warning whose ID and message text are built at run time by decodeString
 * instead of being stored as literals. The companion object loads the byte table and the XOR
 * constants before it creates the single INSTANCE. decodeString derives each output character by
 * XOR-ing the input with a running key, and it calls reflectively loaded helpers through a shared
 * ChallengeResultError state to pick table and key positions. The Warning methods share counter
 * and counterStep: each call advances one counter from the other modulo 128, and in getID and
 * getMessage the parity of the sum selects which branch computes the decode arguments.
 */
package atd.ar

import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.bb.ChallengeResultError
import atd.reflect.MethodCache as ReflectionCache
import com.adyen.threeds2.Warning
import java.lang.reflect.Method

/**
 * Only the companion initializer calls the private constructor, so INSTANCE is the one object of
 * this type.
 */
class BuildConfig private constructor() : Warning {

    override fun getID(): String {
        // Adding 119 and reducing modulo 128 keeps counter in 0..127. With counterStep at its
        // initial 1 the sum is 120, which is even, so the second branch runs.
        val step = counterStep + 119
        counter = step % 128
        val result = arrayOfNulls<Any>(1)
        if (step % 2 != 0) {
            val seed = (57311 % (ViewConfiguration.getDoubleTapTimeout() * 19)).toChar()
            val shift = ExpandableListView.getPackedPositionType(1L)
            decodeString(seed, "", "", shift, "", result)
        } else {
            val seed = (57311 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
            val shift = ExpandableListView.getPackedPositionType(0L)
            decodeString(seed, "", "", shift, "", result)
        }
        // intern() returns the pooled canonical String, so repeated calls hand back the same
        // instance for equal text.
        return (result[0] as String).intern()
    }

    override fun getMessage(): String {
        // counterStep is written twice, here from counter + 107 and again below from counter + 95,
        // so the value that getSeverity later reads comes from the second update.
        val step = counter + 107
        counterStep = step % 128
        val result = arrayOfNulls<Any>(1)
        if (step % 2 == 0) {
            val seed = (18653 shl View.MeasureSpec.getSize(1)).toChar()
            val uptime = SystemClock.elapsedRealtimeNanos()
            val shift = 0 / (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
            decodeString(seed, "", "", shift, "", result)
        } else {
            val seed = (11060 - View.MeasureSpec.getSize(0)).toChar()
            val uptime = SystemClock.elapsedRealtimeNanos()
            val shift = 1 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
            decodeString(seed, "", "", shift, "", result)
        }
        val message = (result[0] as String).intern()
        val nextStep = counter + 95
        counterStep = nextStep % 128
        if (nextStep % 2 == 0) {
            throw NullPointerException()
        }
        return message
    }

    override fun getSeverity(): Warning.Severity {
        // Reads counterStep as getMessage last left it, or the initial 1. With 1 the sum is 86,
        // which is even, and HIGH is returned.
        val step = counterStep + 85
        counter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return Warning.Severity.HIGH
    }

    companion object {
        /**
         * Byte table read by decodeBytes. init sets it to an empty array, so values!!.size is 0
         * inside decodeString.
         */
        private var values: ByteArray? = null
        private var tableSeed = 0
        /**
         * Fixed terms that decodeString mixes into every output character; they stay zero until
         * readValues runs.
         */
        private var readInt = 0
        private var readChar = '\u0000'
        private var readLong = 0L
        /**
         * decodeStep is assigned only in the initializer, so decodeCounter only takes fixed values
         * such as (1 + 53) % 128 = 54.
         */
        private var decodeCounter = 0
        private var decodeStep = 0
        private var counter = 0
        private var counterStep = 0

        @JvmField
        val INSTANCE: BuildConfig

        /**
         * Order matters: init fills the byte table and readValues the XOR constants before
         * INSTANCE is built, and the counters are reset in between so the Warning methods start
         * from counter 0 and counterStep 1.
         */
        init {
            init()
            decodeCounter = 0
            decodeStep = 1
            counter = 0
            counterStep = 1
            readValues()
            INSTANCE = BuildConfig()
            // With counterStep at 1 the step is 72, which is even, so counter ends at 72 and the
            // initializer completes normally.
            val step = counterStep + 71
            counter = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Writes the decoded string into result[0] instead of returning it. key holds the key text
         * with its first character XORed with seed, table holds the table text with its third
         * character raised by shift, and output has one slot per input character.
         */
        private fun decodeString(
            seed: Char, input: String?, tableText: String?, shift: Int, keyText: String?, result: Array<Any?>
        ) {
            decodeCounter = (decodeStep + 53) % 128
            val keyChars = keyText?.toCharArray()
            val tableChars: CharArray?
            if (tableText != null) {
                decodeCounter = (decodeStep + 119) % 128
                tableChars = tableText.toCharArray()
            } else {
                tableChars = null
            }
            val inputChars = input?.toCharArray()
            val state = ChallengeResultError()
            val key = CharArray(keyChars!!.size)
            val table = CharArray(tableChars!!.size)
            System.arraycopy(keyChars, 0, key, 0, keyChars.size)
            System.arraycopy(tableChars, 0, table, 0, tableChars.size)
            key[0] = (key[0].code xor seed.code).toChar()
            table[2] = table[2] + shift
            val output = CharArray(inputChars!!.size)
            state.index = 0
            decodeCounter = (decodeStep + 123) % 128
            // Every step goes through reflectively loaded helpers; their failures surface with the original cause
            while (state.index < output.size) {
                // firstIndex and secondIndex come from helpers that read the shared state. They
                // index table and key, so they must fall inside those arrays.
                val firstIndex = try {
                    // find looks up a Method by the id; when it yields null, load supplies one
                    // from the computed arguments, the parameter types and a string from
                    // decodeBytes.
                    var method = ReflectionCache.find(-779925736)
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val tableSize = values!!.size.toByte()
                        method = ReflectionCache.load(
                            TextUtils.indexOf("", "").toChar(),
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 35,
                            1225 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            1167624447, false,
                            decodeBytes(0, tableSize, (tableSize - 5).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (t: Throwable) {
                    // Method.invoke wraps a helper's exception in InvocationTargetException; a
                    // throwable that has no cause is rethrown unchanged.
                    throw t.cause ?: t
                }
                val secondIndex = try {
                    var method = ReflectionCache.find(1410421110)
                    if (method == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        val zero: Byte = 0
                        val two = (zero + 2).toByte()
                        method = ReflectionCache.load(
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                            23 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            2322 - TextUtils.getOffsetAfter("", 0),
                            -1073045871, false,
                            decodeBytes(zero.toShort(), two, (two - 3).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // keyMix cycles through the first four key characters as state.index advances, so
                // index 5 uses key[1]. The key therefore needs at least four characters.
                val keyMix = key[state.index % 4].code * 32718
                val tableChar = table[firstIndex]
                try {
                    var method = ReflectionCache.find(1159197049)
                    if (method == null) {
                        val zero: Byte = 0
                        val three = (zero + 3).toByte()
                        method = ReflectionCache.load(
                            Drawable.resolveOpacity(0, 0).toChar(),
                            37 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 2524,
                            -787726690, false,
                            decodeBytes(zero.toShort(), three, (three - 4).toByte().toInt()),
                            arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    (method as Method).invoke(null, state, keyMix, tableChar.code)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                val secondMix = key[secondIndex].code * 32718
                // Reads table[firstIndex] again after the previous helper has run, so the second
                // mix pairs key[secondIndex] with the same table slot.
                val secondTableChar = table[firstIndex]
                val replaced = try {
                    var method = ReflectionCache.find(-1901594723)
                    if (method == null) {
                        val zero: Byte = 0
                        val same = zero
                        method = ReflectionCache.load(
                            (4109 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                            TextUtils.lastIndexOf("", '0', 0) + 63,
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 1586,
                            448542842, false,
                            decodeBytes(zero.toShort(), same, (same - 1).toByte().toInt()),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }
                    (method as Method).invoke(null, secondMix, secondTableChar.code) as Char
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Writing back into table and key makes later characters depend on earlier ones,
                // so the positions are decoded in order from index 0.
                table[secondIndex] = replaced
                val current = state.lastChar
                key[secondIndex] = current
                val index = state.index
                // The character is the input XORed with state.lastChar and with terms built from
                // readLong, readInt and readChar. Each term is XORed with the same 64-bit constant
                // and narrowed to Int or Char before mixing, and only the low 16 bits survive the
                // final toChar.
                output[index] = ((current.code xor inputChars[index].code).toLong()
                        xor (readLong xor 0xede1d37c5f2c3b6L)
                        xor (readInt.toLong() xor 0xede1d37c5f2c3b6L).toInt().toLong()
                        xor (readChar.code.toLong() xor 0xede1d37c5f2c3b6L).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // The loop itself changes state.index only here, one step per pass.
                state.index = index + 1
            }
            result[0] = String(output)
        }

        /**
         * Sets the constants that each decodeString step mixes in; the initializer calls it before
         * INSTANCE is created.
         */
        @JvmStatic
        fun readValues() {
            readLong = 3706826201251746613L
            readInt = -973945930
            readChar = '\uc3b6'
        }

        /**
         * Builds a string of count * 4 + 1 bytes. The first byte is 118 - base, and each later
         * byte subtracts the table entry read from index start + 5 onward from the previous byte.
         * Every call in this file passes count 0, so the loop stores one byte and returns before
         * the table is read.
         */
        private fun decodeBytes(count: Short, base: Byte, start: Int): String {
            var position = start + 4
            val last = count * 4
            val table = values
            var current = 118 - base
            val decoded = ByteArray(last + 1)
            var index = -1
            // With no table the first byte becomes position minus (118 - base). init assigns an
            // empty array and nothing here sets values back to null, so after initialization this
            // branch is not taken.
            if (table == null) {
                current = -current + position
                index = -1
            }
            while (true) {
                position++
                index++
                decoded[index] = current.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to the char of the same unsigned value, so the
                    // string length equals last + 1.
                    return String(decoded, Charsets.ISO_8859_1)
                }
                current = -table!![position] + current
            }
        }

        /**
         * Loads the empty byte table and tableSeed. It runs first in the initializer, because
         * decodeBytes reads values.
         */
        @JvmStatic
        fun init() {
            values = byteArrayOf()
            tableSeed = 202
        }
    }
}
