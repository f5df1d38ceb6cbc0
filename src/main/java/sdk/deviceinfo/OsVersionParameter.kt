/*
 * Reports the device's Android release string as a device parameter and, through the nested
 * IntegrityCheck companion, runs a chain of device checks that each end in a four-slot result
 * array. getDeviceData delegates to releaseVersion, which wraps Build.VERSION.RELEASE in a
 * StringValue; both steps move the shared counter/state pair forward modulo 128. runChecks decodes
 * class names, method names, file paths and expected lines with decodeString and decodeLiteral,
 * calls methods found by reflection through MethodRegistry, and reads the first line of files.
 * Each outcome becomes [seed, seed marked with an outcome code, optional string, xor-shifted
 * hash]. Building the outer companion calls initKeyChars and constructs an IntegrityCheck, which
 * loads the nested companion's key tables before any decoding.
 */
package sdk.deviceinfo

import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import atd.cipher.CipherState
import atd.reflect.MethodCache as MethodRegistry
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method

/**
 * Gets the Android operating system release version.
 */
class OsVersionParameter : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

    /**
     * Returns the StringValue built by releaseVersion as the device parameter; the arithmetic
     * around the call only moves counter and state.
     */
    override fun getDeviceData(): DeviceParameterResult {
        // Each update sets one of the pair to (other + constant) % 128, so both stay in 0..127;
        // with state 1, counter becomes (1 + 29) % 128 = 30.
        counter = (state + 29) % 128
        val value: DeviceParameterResult = releaseVersion()
        val next = counter + 73
        state = next % 128
        if (next % 2 == 0) {
            val unreachable = 92 / 0
        }
        return value
    }

    companion object {
        /**
         * The four key characters are assigned only by initKeyChars, which the companion's init
         * calls before anything else.
         */
        private var firstKeyChar: Char = '\u0000'
        private var secondKeyChar: Char = '\u0000'
        private var thirdKeyChar: Char = '\u0000'
        private var fourthKeyChar: Char = '\u0000'
        /**
         * Shared by getDeviceData, releaseVersion and the companion init; they start at 0 and 1
         * and every write goes through % 128.
         */
        private var counter: Int = 0
        private var state: Int = 1

        /**
         * The init order matters: key characters are set first, and constructing IntegrityCheck
         * runs the nested companion's init so its tables exist before any decode call. With
         * counter still 0, the last step sets state to (0 + 93) % 128 = 93.
         */
        init {
            initKeyChars()
            TextUtils.indexOf("", '0', 0)
            IntegrityCheck(0.toByte())
            state = (counter + 93) % 128
        }

        /**
         * Reads Build.VERSION.RELEASE and wraps it unchanged in a StringValue; counter gets (state
         * + 89) % 128 after state was set from counter.
         */
        private fun releaseVersion(): DeviceParameterResult.Success.StringValue {
            state = (counter + 103) % 128
            val release: String = Build.VERSION.RELEASE
            val releaseVersion = DeviceParameterResult.Success.StringValue(release)
            val next = state + 89
            counter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return releaseVersion
        }

        @JvmStatic
        fun initKeyChars() {
            firstKeyChar = '\u36ff'
            secondKeyChar = '\uca29'
            thirdKeyChar = '\u589e'
            fourthKeyChar = '\ub006'
        }
    }

    /**
     * The public constructor takes a Byte and delegates to the private no-argument one; building
     * an instance is what forces the companion's static init to run.
     */
    class IntegrityCheck private constructor() {

        constructor(marker: Byte) : this()

        companion object {
            // literalKey is the byte table read by decodeLiteral and nameKey the one read by
            // decodeName; both are assigned in the companion init.
            private var literalKey: ByteArray? = null
            private var literalKeyOffset = 0
            private var nameKey: ByteArray? = null
            private var nameKeyOffset = 0
            // Step counters that the decoding and checking code updates as (other + constant) %
            // 128, keeping them in 0..127.
            private var decodeCounter = 0
            private var decodeState = 0
            private var checkCounter = 0
            private var checkState = 0
            // alphabet is the character table that decodeString maps through a reflected method
            // before indexing it, and alphabetKey is turned into the table's row width.
            private var alphabet: CharArray? = null
            private var alphabetKey: Char = '\u0000'

            // nameKey is set before literalKey and alphabet, and all of them are set before any
            // caller can reach decodeString, decodeName or decodeLiteral.
            init {
                initNameKey()
                decodeCounter = 0
                decodeState = 1
                initLiteralKey()
                checkCounter = 0
                checkState = 1
                alphabet = charArrayOf()
                alphabetKey = '\u7699'
            }

            /**
             * Decodes [text] into out[0]: character pairs are substituted through the key table,
             * then every character is xored with a fixed mask.
             */
            private fun decodeString(text: String?, length: Int, shift: Byte, out: Array<Any?>) {
                // A null text leaves input null, so any later read of chars through !! throws a
                // NullPointerException.
                var input: CharArray? = null
                if (text != null) {
                    decodeState = (decodeCounter + 63) % 128
                    input = text.toCharArray()
                }
                val chars = input
                val state = CipherState()
                // When alphabet is non-null, each of its characters is passed as an int to the
                // reflected method and the returned chars form a new table that replaces it for
                // the lookups below.
                var table = alphabet
                if (table != null) {
                    val size = table.size
                    val mapped = CharArray(size)
                    for (index in 0 until size) {
                        decodeState = (decodeCounter + 67) % 128
                        val code = table[index]
                        mapped[index] = try {
                            // MethodRegistry.find is asked for the method by numeric id; only when
                            // it returns null is MethodRegistry.load called with arguments built
                            // from platform calls and a name from decodeName. The result is then
                            // cast to Method and invoked statically.
                            var method = MethodRegistry.find(1124581029)
                            if (method == null) {
                                val tapChar = (KeyEvent.getDeadChar(0, 0) + 9933).toChar()
                                val nameLength = (ViewConfiguration.getJumpTapTimeout() shr 16) + 28
                                val elapsed = SystemClock.elapsedRealtime()
                                val nameStart = 968 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)
                                val zero: Byte = 0
                                val one = (zero + 1).toByte()
                                method = MethodRegistry.load(
                                    tapChar, nameLength, nameStart, -686001854, false,
                                    decodeName(zero, one.toInt(), (one - 1).toByte().toInt()),
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                                )
                            }
                            (method as Method).invoke(null, code.code) as Char
                        } catch (e: Throwable) {
                            // Reflection wraps errors thrown by the invoked method; rethrowing the
                            // cause passes the original exception to the caller, and the wrapper
                            // itself is rethrown when it has no cause.
                            throw e.cause ?: e
                        }
                    }
                    table = mapped
                }
                // keyChar comes from alphabetKey through the same reflected int-to-char method,
                // and its code is the row width: a table cell is found as row * keyChar.code +
                // column.
                val keySource = alphabetKey
                val keyChar = try {
                    var method = MethodRegistry.find(1124581029)
                    if (method == null) {
                        val slopChar = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 9933).toChar()
                        val nameLength = 28 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        val nameStart = TextUtils.lastIndexOf("", '0', 0, 0) + 968
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        method = MethodRegistry.load(
                            slopChar, nameLength, nameStart, -686001854, false,
                            decodeName(zero, one.toInt(), (one - 1).toByte().toInt()),
                            arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
                        )
                    }
                    (method as Method).invoke(null, keySource.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // With an odd length the last character is taken aside and only shifted down by
                // shift, so the pair loop always sees an even count. For length 5, end is 4,
                // result[4] = chars[4] - shift, and the pairs are (0,1) and (2,3).
                val result = CharArray(length)
                val end: Int
                if (length % 2 != 0) {
                    decodeState = (decodeCounter + 13) % 128
                    end = length - 1
                    result[end] = (chars!![end].code - shift).toChar()
                } else {
                    end = length
                }
                // Pairs are processed only when at least two characters remain; state.index walks
                // the input two characters at a time.
                if (end > 1) {
                    decodeCounter = (decodeState + 49) % 128
                    state.index = 0
                    while (true) {
                        var position = state.index
                        if (position >= end) {
                            break
                        }
                        val first = chars!![position]
                        state.first = first
                        val second = chars[position + 1]
                        state.second = second
                        // A pair whose two characters are equal skips the table and is written
                        // back with each character adjusted by shift.
                        if (first == second) {
                            val next = decodeCounter + 61
                            decodeState = next % 128
                            if (next % 2 == 0) {
                                result[position] = (first.code * shift).toChar()
                                result[0] = (second.code * shift).toChar()
                            } else {
                                result[position] = (first.code - shift).toChar()
                                position++
                                result[position] = (second.code - shift).toChar()
                            }
                        } else {
                            // For unequal characters a reflected method is called with state and
                            // keyChar, and its int result is compared with state.firstColumn to
                            // pick how the pair is looked up.
                            val intType = Int::class.javaPrimitiveType
                            val anyType = Any::class.java
                            val column = try {
                                var method = MethodRegistry.find(-555558147)
                                if (method == null) {
                                    val mirrorChar = (AndroidCharacter.getMirror('0').code + 32813).toChar()
                                    val nameLength = 28 - View.MeasureSpec.getMode(0)
                                    val nameStart = TextUtils.getOffsetAfter("", 0) + 2271
                                    val zero: Byte = 0
                                    val name = decodeName(zero, zero.toInt(), zero.toInt())
                                    method = MethodRegistry.load(
                                        mirrorChar, nameLength, nameStart, 1257837850, false, name,
                                        arrayOf<Class<*>?>(
                                            anyType, anyType, intType, anyType, anyType, intType, anyType,
                                            anyType, intType, anyType, anyType, intType, anyType
                                        )
                                    )
                                }
                                (method as Method).invoke(
                                    null, state, state, keyChar.code, state, state, keyChar.code, state,
                                    state, keyChar.code, state, state, keyChar.code, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val firstColumn = state.firstColumn
                            // When the result equals firstColumn, a second reflected call supplies
                            // the table index for the first output character, and the second comes
                            // from secondRow * width + firstColumn.
                            if (column == firstColumn) {
                                val row = try {
                                    var method = MethodRegistry.find(-109309472)
                                    if (method == null) {
                                        val offsetChar = (TextUtils.getOffsetBefore("", 0) + 45582).toChar()
                                        val nameLength = 24 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                                        val nameStart = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 243
                                        method = MethodRegistry.load(
                                            offsetChar, nameLength, nameStart, 1835523591, false, "",
                                            arrayOf<Class<*>?>(
                                                anyType, anyType, intType, intType, anyType, anyType,
                                                intType, intType, anyType, intType, anyType
                                            )
                                        )
                                    }
                                    (method as Method).invoke(
                                        null, state, state, keyChar.code, keyChar.code, state, state,
                                        keyChar.code, keyChar.code, state, keyChar.code, state
                                    ) as Int
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                                val secondIndex = state.secondRow * keyChar.code + state.firstColumn
                                val index = state.index
                                result[index] = table!![row]
                                result[index + 1] = table[secondIndex]
                            } else {
                                val firstRow = state.firstRow
                                val secondRow = state.secondRow
                                // When both characters share a row, both columns are replaced
                                // through a_2.c with keyChar.code before the two table lookups on
                                // that row.
                                if (firstRow == secondRow) {
                                    decodeCounter = (decodeState + 119) % 128
                                    state.secondColumn = androidx.concurrent.futures.a_2.c(
                                        state.secondColumn, keyChar.code, 1, keyChar.code
                                    )
                                    val secondColumn = state.secondColumn
                                    state.firstColumn = androidx.concurrent.futures.a_2.c(
                                        firstColumn, keyChar.code, 1, keyChar.code
                                    )
                                    val shiftedFirstColumn = state.firstColumn
                                    val index = state.index
                                    result[index] = table!![firstRow * keyChar.code + secondColumn]
                                    result[index + 1] = table[secondRow * keyChar.code + shiftedFirstColumn]
                                } else {
                                    // With different rows and columns, the first output comes from
                                    // (firstRow, firstColumn) and the second from (secondRow,
                                    // secondColumn), each read as row * width + column.
                                    val secondIndex = secondRow * keyChar.code + state.secondColumn
                                    val index = state.index
                                    result[index] = table!![firstRow * keyChar.code + firstColumn]
                                    result[index + 1] = table[secondIndex]
                                }
                            }
                        }
                        // Moves to the next pair; the loop ends once index reaches end, so the
                        // trailing odd character written earlier is never overwritten.
                        state.index += 2
                    }
                }
                for (index in 0 until length) {
                    // Every output character, including an odd trailing one, is xored with 0x359a;
                    // for example a result of 0x359b becomes 0x0001.
                    result[index] = (result[index].code xor 0x359a).toChar()
                }
                // The decoded text is handed back through the caller's one-element array; callers
                // cast it to String and intern it.
                out[0] = String(result)
            }

            // Runs the checks in order and returns at the first one that marks the seed. Slot 1
            // holds seed xor 1 or seed xor 2 after the reflected-flag stage, seed xor 0xa after
            // the reflected-value stage, and seed xor 0x14 with the file line in slot 2 after the
            // file stage. Otherwise it holds seed unchanged with a null slot 2. The last slot is a
            // hash from seed and salt.
            @JvmStatic
            fun runChecks(seed: Int, salt: Int): Array<Any?> {
                // The bitwise complement of seed is combined with fixed masks in every hash
                // argument below, so each hash depends on both seed and salt.
                val inverted = seed.inv()
                // Each result holds the seed, the seed marked with the outcome, an optional value and a hash.
                val checks: Array<Any?> = try {
                    // The two method names used by the loop are decoded and interned first; length
                    // and shift come from platform calls.
                    val nameLength = 19 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                    val volume = AudioTrack.getMaxVolume()
                    val nameShift = (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1).toByte()
                    val names = arrayOfNulls<String>(2)
                    val firstName = arrayOfNulls<Any>(1)
                    decodeString("", nameLength, nameShift, firstName)
                    names[0] = (firstName[0] as String).intern()
                    val secondName = arrayOfNulls<Any>(1)
                    decodeString(
                        "", (KeyEvent.getMaxKeyCode() shr 16) + 18,
                        (47 - TextUtils.indexOf("", "", 0, 0)).toByte(), secondName
                    )
                    names[1] = (secondName[0] as String).intern()
                    var reported = false
                    var attempt = 0
                    // Tries both names in turn against the class named by a decoded string,
                    // calling a public no-argument method by name. For a static method, reflection
                    // ignores the receiver, here the Class object. The first true result stops the
                    // loop.
                    while (attempt < 2) {
                        checkCounter = (checkState + 47) % 128
                        val methodName = names[attempt]
                        val className = arrayOfNulls<Any>(1)
                        decodeString(
                            "", 16 - (ViewConfiguration.getTapTimeout() shr 16),
                            (Color.argb(0, 0, 0, 0) + 56).toByte(), className
                        )
                        val type = Class.forName((className[0] as String).intern())
                        if (type.getMethod(methodName).invoke(type) as Boolean) {
                            reported = true
                            break
                        }
                        attempt++
                    }
                    if (reported) {
                        var hash = androidx.concurrent.futures.a_2.d(
                            (inverted or 0x2adfdb76).inv() or (0xf5f626df.toInt() or seed).inv()
                                or (0xff79fff9.toInt() or seed).inv(), 192,
                            ((0x20d60256 or inverted).inv() or 0xa09d920) * -384
                                + ((0x20500250 or inverted) * -192 + 744926169),
                            16, salt
                        )
                        // Each hash is mixed by xor-shifts of 13 left, 17 unsigned right and 5
                        // left; for hash 1 this gives 8193, stays 8193, then 270369.
                        hash = hash xor (hash shl 13)
                        hash = hash xor (hash ushr 17)
                        hash = hash xor (hash shl 5)
                        arrayOf(intArrayOf(seed), intArrayOf(seed xor 1), null, intArrayOf(hash))
                    } else {
                        var hash = androidx.concurrent.futures.a_2.w(
                            seed or 0xd0782041.toInt(), 54,
                            ((inverted or 0x2e875fb6).inv() or ((0xd178a049.toInt() or seed).inv() or 0xd0782041.toInt())) * 54
                                + (((0xdafc7963.toInt() or inverted).inv() or 0x24030694) * -108 + 2005849017),
                            salt
                        )
                        hash = hash xor (hash shl 13)
                        hash = hash xor (hash ushr 17)
                        hash = hash xor (hash shl 5)
                        arrayOf(intArrayOf(seed), intArrayOf(seed), null, intArrayOf(hash))
                    }
                } catch (e: Exception) {
                    val masked = (0x1fc6ef7e or seed).inv()
                    var hash = androidx.concurrent.futures.a_2.d(
                        (inverted or 0xfc2ee5a).inv(), 713,
                        masked * 1426 + (((0xe6b9388b.toInt() or inverted).inv() or 0x942c650 or masked) * -713 + 1435448992),
                        16, salt
                    )
                    hash = hash xor (hash shl 13)
                    hash = hash xor (hash ushr 17)
                    hash = hash xor (hash shl 5)
                    arrayOf(intArrayOf(seed), intArrayOf(seed xor 2), null, intArrayOf(hash))
                }
                // seed xor 1 and seed xor 2 can never equal seed, so this returns exactly when the
                // first stage reported true or failed; only a clean false continues.
                if (seed != (checks[1] as IntArray)[0]) {
                    return checks
                }

                // A no-argument method returning Long is found by id; when missing, it is loaded
                // with a name built by decodeLiteral, and reflection errors are unwrapped as
                // above.
                val value = try {
                    var method = MethodRegistry.find(418536865)
                    if (method == null) {
                        val blueChar = Color.blue(0).toChar()
                        val nameLength = 19 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        val packed = ExpandableListView.getPackedPositionForGroup(0)
                        val nameStart = 2105 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                        val zero: Byte = 0
                        val decoded = arrayOfNulls<Any>(1)
                        decodeLiteral(zero.toInt(), zero.toShort(), zero.toShort(), decoded)
                        method = MethodRegistry.load(
                            blueChar, nameLength, nameStart, -1930849722, false, decoded[0] as String,
                            arrayOf<Class<*>?>()
                        )
                    }
                    (method as Method).invoke(null) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val constant = -964929576L
                val multiplier = -964L
                val mask = -1L
                val invertedValue = value xor mask
                val seedLong = seed.toLong()
                // The Long result and the seed are folded into one 64-bit value through
                // complements, ors and fixed multipliers before being split into halves.
                val combined = multiplier * ((((seedLong xor mask) or invertedValue) xor mask) or (mask xor (invertedValue or constant))) +
                    (((constant xor mask) or ((invertedValue or seedLong) xor mask)) * multiplier +
                        (965 * value + (-963 * constant + multiplier))) + -693702233
                // high is the upper 32 bits of combined and low the lower 32 bits, each anded with
                // a mask computed from seed; the stage reports code 0xa only when high or low is
                // exactly 1.
                val high = (combined shr 32).toInt() and (
                    ((0x2229fd8b or seed).inv() or (0x77d45336 or inverted).inv()) * 406 +
                        ((0xddffaefd.toInt() or inverted).inv() * -406 +
                            (((0x882bacc9.toInt() or seed).inv() or (0xffd65376.toInt() or inverted).inv()) * -406 - 1895929514))
                    )
                val low = combined.toInt() and (
                    ((0xdaf6ffee.toInt() or inverted).inv() or 0x205204) * 241 +
                        (((0x1860d3ce or inverted).inv() or 0xc2962c20.toInt()) * -241 - 1152909647)
                    )
                val timing: Array<Any?>
                if ((high or low) == 1) {
                    var hash = androidx.concurrent.futures.a_2.d(
                        (0xdbd6fbe6.toInt() or inverted).inv() or 0xc25220c0.toInt(), 521,
                        (0xdbd6fbe6.toInt() or seed).inv() * 521 - 119153800, 16, salt
                    )
                    hash = hash xor (hash shl 13)
                    hash = hash xor (hash ushr 17)
                    hash = hash xor (hash shl 5)
                    timing = arrayOf(intArrayOf(seed), intArrayOf(seed xor 0xa), null, intArrayOf(hash))
                } else {
                    var hash = androidx.concurrent.futures.a_2.w(
                        0xf8ffd7d9.toInt() or inverted, 756,
                        ((0xf8ffd7d9.toInt() or seed).inv() or 0x10840140) * -756 + 2077105477, salt
                    )
                    hash = hash xor (hash shl 13)
                    hash = hash xor (hash ushr 17)
                    hash = hash xor (hash shl 5)
                    timing = arrayOf(intArrayOf(seed), intArrayOf(seed), null, intArrayOf(hash))
                }
                // Returns exactly when code 0xa was set, because seed xor 0xa always differs from
                // seed.
                if (seed != (timing[1] as IntArray)[0]) {
                    return timing
                }

                // First line of the first file, kept only when it differs from the expected text.
                var firstLine: String? = null
                // Reads the first line of a file at a decoded path when it is readable. A line
                // equal to the decoded expected text is dropped, and any other line is kept in
                // firstLine.
                try {
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString(
                        "", 40 - (android.os.Process.myPid() shr 22),
                        (Gravity.getAbsoluteGravity(0, 0) + 66).toByte(), pathOut
                    )
                    val file = File((pathOut[0] as String).intern())
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val buffered = BufferedReader(reader)
                        var line: String? = null
                        var matches = false
                        try {
                            line = buffered.readLine()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeString(
                                "", ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 3,
                                (49 - TextUtils.indexOf("", '0', 0)).toByte(), expectedOut
                            )
                            // An empty file makes readLine return null, so line!! throws; the
                            // inner catch closes both readers and rethrows, and the outer catch
                            // leaves firstLine null.
                            matches = line!! == (expectedOut[0] as String).intern()
                        } catch (e: Throwable) {
                            reader.close()
                            buffered.close()
                            throw e
                        }
                        if (matches) {
                            reader.close()
                            buffered.close()
                        } else {
                            checkCounter = (checkState + 9) % 128
                            reader.close()
                            buffered.close()
                            firstLine = line
                        }
                    }
                } catch (e: Exception) {
                    firstLine = null
                }

                // True only when the second decoded path is readable and its first line equals the
                // decoded expected text; the finally block closes both readers on every path, and
                // a null line simply compares unequal.
                val secondMatches: Boolean = try {
                    val pathOut = arrayOfNulls<Any>(1)
                    decodeString(
                        "", 30 - ExpandableListView.getPackedPositionChild(0L),
                        (93 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toByte(), pathOut
                    )
                    val file = File((pathOut[0] as String).intern())
                    if (file.canRead()) {
                        val reader: Reader = FileReader(file)
                        val buffered = BufferedReader(reader)
                        try {
                            val line = buffered.readLine()
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            val expectedLength = if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1
                            val volume = AudioTrack.getMaxVolume()
                            val expectedShift = ((if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 20).toByte()
                            val expectedOut = arrayOfNulls<Any>(1)
                            decodeString("", expectedLength, expectedShift, expectedOut)
                            line == (expectedOut[0] as String).intern()
                        } finally {
                            reader.close()
                            buffered.close()
                        }
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
                // The third file is read only when the second one matched; a missing or unreadable
                // file, a mismatch or an exception all make thirdMatches false.
                if (secondMatches) {
                    var thirdMatches: Boolean
                    try {
                        val pathOut = arrayOfNulls<Any>(1)
                        decodeString(
                            "", 36 - TextUtils.getOffsetBefore("", 0),
                            ((android.os.Process.myTid() shr 22) + 2).toByte(), pathOut
                        )
                        val file = File((pathOut[0] as String).intern())
                        if (file.canRead()) {
                            val reader: Reader = FileReader(file)
                            val buffered = BufferedReader(reader)
                            try {
                                val line = buffered.readLine()
                                val expectedOut = arrayOfNulls<Any>(1)
                                decodeString(
                                    "", -16777215 - Color.rgb(0, 0, 0),
                                    (21 - View.resolveSizeAndState(0, 0, 0)).toByte(), expectedOut
                                )
                                thirdMatches = line == (expectedOut[0] as String).intern()
                            } finally {
                                reader.close()
                                buffered.close()
                            }
                        } else {
                            checkCounter = (checkState + 109) % 128
                            thirdMatches = false
                        }
                    } catch (e: Exception) {
                        thirdMatches = false
                    }
                    // Code 0x14 needs both the third-file match and a kept first line, and it is
                    // the only result that carries a string, firstLine, in slot 2.
                    if (thirdMatches && firstLine != null) {
                        checkCounter = (checkState + 71) % 128
                        var hash = androidx.concurrent.futures.a_2.d(
                            (0xc026bc8e.toInt() or seed).inv() or 0xc9aa95a8.toInt(), 376,
                            ((0x3fd94371 or inverted).inv() or 0x42806) * -376 + ((0x98c2926 or seed) * 376 + 266140769),
                            16, salt
                        )
                        hash = hash xor (hash shl 13)
                        hash = hash xor (hash ushr 17)
                        hash = hash xor (hash shl 5)
                        return arrayOf(intArrayOf(seed), intArrayOf(seed xor 0x14), firstLine, intArrayOf(hash))
                    }
                }
                // Reached when no stage marked the seed: slot 1 holds seed unchanged, slot 2 is
                // null, and only the hash differs from the other outcomes.
                val masked = (inverted or 0xe31df328.toInt()).inv()
                var hash = androidx.concurrent.futures.a_2.w(
                    0x18820806 or masked, 84,
                    ((seed or 0x1ce20cd7).inv() or 0x2665e5f1 or masked) * -84 +
                        (((0xd99a1a0e.toInt() or inverted).inv() or 0x2205e120 or (0x1ce20cd7 or inverted).inv()
                            or (0xe77df7f9.toInt() or seed).inv()) * -84 + 684135757),
                    salt
                )
                hash = hash xor (hash shl 13)
                hash = hash xor (hash ushr 17)
                hash = hash xor (hash shl 5)
                return arrayOf(intArrayOf(seed), intArrayOf(seed), null, intArrayOf(hash))
            }

            /** Builds a name from [nameKey], one byte per step. */
            private fun decodeName(indexSeed: Byte, valueSeed: Int, lengthSeed: Int): String {
                // The first byte is 100 - valueSeed, and each later byte adds the next nameKey
                // byte to a running value, starting at 4 - indexSeed * 4. The array size is 1 -
                // lengthSeed * 4, so lengthSeed -1 gives 5 bytes. The size must be at least 1
                // because the first byte is written before the length check.
                val key = nameKey
                var value = 100 - valueSeed
                val size = 1 - lengthSeed * 4
                var keyIndex = 4 - indexSeed * 4
                val bytes = ByteArray(size)
                var position = 0
                // With no key, the start value and index are both moved; the key is dereferenced
                // only when more than one byte is produced.
                if (key == null) {
                    value += size
                    keyIndex++
                }
                while (true) {
                    val next = position + 1
                    bytes[position] = value.toByte()
                    if (next == size) {
                        // ISO_8859_1 maps each byte to the character with the same unsigned value,
                        // so every byte gives exactly one character.
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    value += key!![keyIndex]
                    keyIndex++
                    position = next
                }
            }

            /** Builds a string from [literalKey] into out[0], one byte per step. */
            private fun decodeLiteral(indexSeed: Int, valueSeed: Short, lengthSeed: Short, out: Array<Any?>) {
                // The output has lengthSeed * 3 + 4 bytes. With a key, the first byte is 104 -
                // valueSeed * 3, and each later byte is the previous value minus the current key
                // byte minus 2. For valueSeed 1 and a key byte of 10, the bytes run 101, then 89.
                val scaled = lengthSeed * 3
                val key = literalKey
                val start = 104 - valueSeed * 3
                var value = indexSeed * 3 + 4
                val bytes = ByteArray(scaled + 4)
                val last = scaled + 3
                run {
                    var keyIndex: Int
                    var step: Int
                    var position: Int
                    // With no key, the loop starts at position 0 and subtracts last + 2 from the
                    // index seed value; later steps still read key through !!.
                    if (key == null) {
                        keyIndex = value
                        step = last
                        position = 0
                    } else {
                        val first = 0
                        bytes[first] = start.toByte()
                        position = first + 1
                        // Stops after the single first byte only when last is 0, that is when
                        // lengthSeed is -1 and the array has one byte.
                        if (first == last) {
                            return@run
                        }
                        step = key[value].toInt()
                        keyIndex = value
                        value = start
                    }
                    while (true) {
                        keyIndex++
                        val current = position
                        value = value + -step - 2
                        bytes[current] = value.toByte()
                        position = current + 1
                        if (current == last) {
                            break
                        }
                        // The step for the next byte is read after the write, so the key byte at
                        // keyIndex is consumed one position ahead of the byte it affects.
                        step = key!![keyIndex].toInt()
                    }
                }
                out[0] = String(bytes, Charsets.ISO_8859_1)
            }

            // Assigns the table decodeLiteral reads and its offset; the companion init calls this
            // after initNameKey.
            @JvmStatic
            fun initLiteralKey() {
                literalKey = byteArrayOf()
                literalKeyOffset = 212
            }

            // Assigns the table decodeName reads and its offset; the companion init calls this
            // first, before any name can be decoded.
            @JvmStatic
            fun initNameKey() {
                nameKey = byteArrayOf()
                nameKeyOffset = 229
            }
        }
    }
}
