/*
 * Supplies one device parameter. getDeviceData asks the value source for a string, using a lookup
 * argument that decryptString builds at run time. It checks the answer against a regular
 * expression built the same way, then wraps it as a string success or a NULL_OR_BLANK failure.
 * decryptString builds each output char from copied seed and state buffers, four helper methods
 * fetched by reflection through a method cache, and three static keys. The companion's static
 * initializer sets the name table, counters and keys before the first call reaches decryptString.
 */
package atd.u

import android.app.Application
import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method
import kotlin.text.Regex

class getMessageVersion private constructor(
    application: Application,
    private val deviceDataSource: atd.source.ValueSource
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * The public constructor reads device data from an ApplicationValueSource over the same
     * application. The private constructor lets a different ValueSource be supplied.
     */
    constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))

    override fun getDeviceData(): DeviceParameterResult {
        // The shared counters are always reduced modulo 128, so they stay in 0..127 no matter how
        // often the method runs.
        callState = (callSeed + 41) % 128
        val source = deviceDataSource
        val key = (47210 - TextUtils.getCapsMode("", 0, 0)).toChar()
        val offset = TextUtils.getCapsMode("", 0, 0) - 1491801212
        val out = arrayOfNulls<Any>(1)
        decryptString(key, "", "\u0000\u0000\u0000\u0000", offset, "", out)
        // The lookup argument is built first, then interned, then handed to the source. A null
        // answer skips validation and falls through to the failure result.
        var value: String? = source.AuthenticationRequestParameters((out[0] as String).intern())
        if (value != null) {
            val next = callSeed + 27
            callState = next % 128
            // Both branches apply the same rule: a value that does not fully match the pattern is
            // discarded, exactly as if the source had returned null.
            if (next % 2 != 0) {
                val matches = matchesPattern(value)
                val unused = 83 / 0
                if (!matches) {
                    value = null
                }
            } else if (!matchesPattern(value)) {
                value = null
            }
            if (value != null) {
                return DeviceParameterResult.Success.StringValue(value)
            }
        }
        // A missing value and a rejected value give the same NULL_OR_BLANK failure, so callers
        // cannot tell the two apart.
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        callSeed = (callState + 103) % 128
        return failure
    }

    companion object {
        private var nameTable: ByteArray? = null
        private var nameTableSeed = 0
        private var keyInt = 0
        private var keyChar = '\u0000'
        private var keyLong = 0L
        private var decryptState = 0
        private var decryptSeed = 0
        private var callState = 0
        private var callSeed = 0

        /**
         * initNameTable must run before anything calls decodeName, and initKeys before
         * decryptString, because both read these static fields. The static initializer guarantees
         * that order for every instance.
         */
        init {
            initNameTable()
            decryptState = 0
            decryptSeed = 1
            callState = 0
            callSeed = 1
            initKeys()
            // The results of these two platform calls are discarded.
            SystemClock.elapsedRealtimeNanos()
            KeyEvent.normalizeMetaState(0)
            val next = callState + 111
            callSeed = next % 128
            if (next % 2 == 0) {
                val unused = 70 / 0
            }
        }

        private fun matchesPattern(value: String): Boolean {
            // The key char and the offset come from platform values shifted right (the process id
            // by 22, the maximum key code by 16), so only their high bits count.
            val key = ((android.os.Process.myPid() shr 22) + 559).toChar()
            val offset = KeyEvent.getMaxKeyCode() shr 16
            val out = arrayOfNulls<Any>(1)
            decryptString(key, "", "\u0000\u0000\u0000\u0000", offset, "", out)
            val pattern = (out[0] as String).intern()
            // Regex.matches needs the whole string to match the pattern, not just a substring.
            val matches = Regex(pattern).matches(value)
            val next = callSeed + 35
            callState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return matches
        }

        // Decrypts an obfuscated string through reflectively loaded cipher steps and stores it in out[0].
        private fun decryptString(
            key: Char,
            data: String?,
            keyState: String?,
            offset: Int,
            seed: String?,
            out: Array<Any?>
        ) {
            val next = decryptSeed + 109
            decryptState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            // All three inputs are copied into char arrays so the caller's strings stay unchanged.
            // The loop runs once per char of data, so the output is exactly as long as data.
            val seedChars = seed?.toCharArray()
            val stateChars = keyState?.toCharArray()
            val dataChars: CharArray?
            if (data != null) {
                dataChars = data.toCharArray()
                decryptState = (decryptSeed + 17) % 128
            } else {
                dataChars = null
            }
            // The cipher object holds the loop position and the char that the reflective steps
            // produce, so each step sees the same per-call state.
            val cipher = atd.bb.ChallengeResultError()
            val length = seedChars!!.size
            val work = CharArray(length)
            val stateLength = stateChars!!.size
            val state = CharArray(stateLength)
            System.arraycopy(seedChars, 0, work, 0, length)
            System.arraycopy(stateChars, 0, state, 0, stateLength)
            // Only the first work char is keyed with key, and only state[2] is shifted by offset.
            // Seed must therefore hold at least one char and keyState at least three.
            work[0] = (work[0].code xor key.code).toChar()
            state[2] = (state[2].code + offset).toChar()
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            cipher.getSDKTransactionID = 0
            while (cipher.getSDKTransactionID < dataLength) {
                val stateIndex: Int
                val workIndex: Int
                try {
                    // Each step is first looked up in the method cache by its numeric id. Only
                    // when the cache returns null is the method resolved from the decodeName
                    // result and the listed parameter types.
                    var firstStep = atd.reflect.MethodCache.AuthenticationRequestParameters(-779925736)
                    if (firstStep == null) {
                        val c1 = View.MeasureSpec.getMode(0).toChar()
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val i2 = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 35
                        val i3 = ExpandableListView.getPackedPositionChild(0L) + 1226
                        val b: Byte = 0
                        val b1: Byte = b
                        firstStep = atd.reflect.MethodCache.getDeviceData(
                            c1, i2, i3, 1167624447, false,
                            decodeName(b, b1.toInt(), (b1 - 1).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    // The first two steps return indices: one into state and one into work. Both
                    // must lie inside those arrays.
                    stateIndex = (firstStep as Method).invoke(null, cipher) as Int
                    var secondStep = atd.reflect.MethodCache.AuthenticationRequestParameters(1410421110)
                    if (secondStep == null) {
                        val c1 = Color.blue(0).toChar()
                        val i2 = TextUtils.lastIndexOf("", '0', 0) + 24
                        val i3 = AndroidCharacter.getMirror('0').code + 2274
                        val b: Byte = 0
                        val b1 = (b + 2).toByte()
                        secondStep = atd.reflect.MethodCache.getDeviceData(
                            c1, i2, i3, -1073045871, false,
                            decodeName(b, b1.toInt(), (b1 - 3).toByte().toShort()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    workIndex = (secondStep as Method).invoke(null, cipher) as Int
                } catch (thrown: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause passes the target's own
                    // exception to the caller.
                    throw thrown.cause ?: thrown
                }
                // The work char is chosen by position modulo 4. Positions 0, 4 and 8 therefore all
                // read work[0].
                val mixed = work[cipher.getSDKTransactionID % 4].code * 32718
                val stateChar = state[stateIndex]
                try {
                    var thirdStep = atd.reflect.MethodCache.AuthenticationRequestParameters(1159197049)
                    if (thirdStep == null) {
                        val c2 = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        val i3 = 36 - TextUtils.indexOf("", '0', 0, 0)
                        val i4 = 2524 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val b: Byte = 0
                        val b1 = (b + 1).toByte()
                        val name = decodeName(b, b1.toInt(), (-b1).toByte().toShort())
                        val types = arrayOf<Class<*>>(Any::class.java, Integer.TYPE, Integer.TYPE)
                        thirdStep = atd.reflect.MethodCache.getDeviceData(c2, i3, i4, -787726690, false, name, types)
                    }
                    (thirdStep as Method).invoke(null, cipher, mixed, stateChar.code)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
                val mixedWork = work[workIndex].code * 32718
                val nextStateChar = state[stateIndex]
                val charValue: Char
                try {
                    var fourthStep = atd.reflect.MethodCache.AuthenticationRequestParameters(-1901594723)
                    if (fourthStep == null) {
                        val c3 = (Color.blue(0) + 4109).toChar()
                        val i4 = AndroidCharacter.getMirror('0').code + 14
                        val i5 = (android.os.Process.myPid() shr 22) + 1586
                        val b = nameTable!!.size.toByte()
                        val name = decodeName(0, b.toInt(), (b - 5).toByte().toShort())
                        val types = arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                        fourthStep = atd.reflect.MethodCache.getDeviceData(c3, i4, i5, 448542842, false, name, types)
                    }
                    charValue = (fourthStep as Method).invoke(null, mixedWork, nextStateChar.code) as Char
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
                // The char from the fourth step overwrites the state slot at workIndex. That
                // slot's work char is replaced by the char stored in the cipher, so later
                // positions see the updated buffers.
                state[workIndex] = charValue
                work[workIndex] = cipher.getSDKReferenceNumber
                val keyed = work[workIndex]
                val position = cipher.getSDKTransactionID
                val mask = 0xede1d37c5f2c3b6L
                // Each static key is XORed with the same 64-bit mask. The int and char keys are
                // cut to their own width before being combined. The whole sum is then cut to one
                // char.
                result[position] = ((keyed.code xor dataChars[position].code).toLong()
                        xor (keyLong xor mask)
                        xor (keyInt.toLong() xor mask).toInt().toLong()
                        xor (keyChar.code.toLong() xor mask).toInt().toChar().code.toLong()).toInt().toChar()
                // The position is stored in the cipher rather than a local variable, so the
                // reflective steps reading it see the current index.
                cipher.getSDKTransactionID = position + 1
            }
            out[0] = String(result)
        }

        /**
         * decryptString reads these values on every char, so they must be set before the first
         * decryption.
         */
        fun initKeys() {
            keyLong = 1071325886742184886L
            keyInt = 567267873
            keyChar = '\uc3b6'
        }

        // Builds a method name from the name table; each byte becomes one char with a zero high byte.
        private fun decodeName(b: Byte, i: Int, s: Short): String {
            // The first byte is i + 114 when a table exists, otherwise length + index. Each later
            // byte adds the next table entry to the previous value.
            var value = i + 114
            var index = s + 4
            // With b = 0 the length is 1, so the loop stores the starting value once and returns
            // without reading the table.
            val length = b * 2 + 1
            val table = nameTable
            val bytes = ByteArray(length)
            var position: Int
            if (table == null) {
                value = length + index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = value.toByte()
                if (++position == length) {
                    // Masking with 0xff turns negative bytes into chars 128 to 255 instead of
                    // sign-extended values.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                value += table!![index]
            }
        }

        fun initNameTable() {
            // decodeName reads this table whenever b is above zero, so it must be assigned before
            // such a call.
            nameTable = byteArrayOf()
            nameTableSeed = 133
        }
    }
}
