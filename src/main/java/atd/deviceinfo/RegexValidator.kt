/*
 * Checks whether a whole input string matches a regular expression that is not kept as text but
 * produced at run time. matchesPattern hands an int array to decrypt, which derives round keys
 * from keyData, runs each pair of ints through a Feistel-style block transform and writes the
 * first length chars into a one-slot output array. Helper steps are Method objects fetched from
 * MethodRegistry by numeric id and loaded on a miss under a name built by decodeName from
 * nameData, so nameData must be set before decrypt runs.
 */
package atd.deviceinfo

import android.graphics.Color
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.cipher.CipherState
import atd.reflect.MethodCache as MethodRegistry
import java.lang.reflect.Method

public object RegexValidator {

    private var nameData: ByteArray? = null

    private var nameBase = 0

    private var opaqueCounter = 0

    private var opaqueState = 0

    private var matchCounter = 0

    private var matchState = 0

    private var keyData: IntArray? = null

    init {
        // initNameData runs first so that nameData is non-null before any decrypt call reaches its
        // nameData!! reads; both counter and state pairs then start at 0 and 1.
        initNameData()
        opaqueCounter = 0
        opaqueState = 1
        matchCounter = 0
        matchState = 1
        keyData = intArrayOf()
    }

    // Decrypts pairs of ints with a 16-round Feistel cipher whose round keys are derived from keyData
    // through reflectively loaded methods; the first `length` chars of the result are stored in out[0].
    private fun decrypt(data: IntArray, length: Int, out: Array<Any?>) {
        val state = CipherState()
        val block = CharArray(4)
        val chars = CharArray(data.size * 2)
        // This first pass maps every keyData entry through a reflective int-to-int method, but its
        // result is used only for keyCount; roundKeys are filled from the second pass over the
        // same keyData below.
        var keys = keyData
        if (keys != null) {
            opaqueState = (opaqueCounter + 31) % 128
            val transformed = IntArray(keys.size)
            for (i in keys.indices) {
                val key = keys[i]
                val value = try {
                    // A registry hit skips loading; on a miss the method is loaded with seed
                    // values computed from platform calls plus constants, a one-char name from
                    // decodeName with count 0, and a single int parameter.
                    var method = MethodRegistry.lookup(1032762726)
                    if (method == null) {
                        val seedChar = (ViewConfiguration.getPressedStateDuration() shr 16).toChar()
                        val seedStart = Color.rgb(0, 0, 0) + 16777235
                        val seedEnd = Color.rgb(0, 0, 0) + 16779321
                        val nameLength = nameData!!.size.toByte()
                        method = MethodRegistry.load(seedChar, seedStart, seedEnd, -1449821567, false,
                            decodeName(0, nameLength.toInt(), (nameLength - 4).toByte()), arrayOf<Class<*>>(Int::class.java))
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    // Reflection wraps failures of the invoked method in
                    // InvocationTargetException, so its cause is rethrown when present, otherwise
                    // the throwable itself.
                    throw e.cause ?: e
                }
                transformed[i] = value
            }
            keys = transformed
        }
        // roundKeys must end up with at least 18 entries, because the rounds read indices 0 to 15
        // and the output step reads 16 and 17.
        val keyCount = keys!!.size
        val roundKeys = IntArray(keyCount)
        var source = keyData
        if (source != null) {
            val transformed = IntArray(source.size)
            for (i in source.indices) {
                val key = source[i]
                val value = try {
                    var method = MethodRegistry.lookup(1032762726)
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val seedChar = ((if (globalActionKeyTimeout < 0L) -1
                        else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar()
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val seedStart = 20 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                        val globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout()
                        val seedEnd = (if (globalActionKeyTimeout1 < 0L) -1 else if (globalActionKeyTimeout1 == 0L) 0 else 1) +
                            2104
                        val nameLength = nameData!!.size.toByte()
                        method = MethodRegistry.load(seedChar, seedStart, seedEnd, -1449821567, false,
                            decodeName(0, nameLength.toInt(), (nameLength - 4).toByte()), arrayOf<Class<*>>(Int::class.java))
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                transformed[i] = value
            }
            source = transformed
        }
        System.arraycopy(source, 0, roundKeys, 0, keyCount)
        state.index = 0
        while (true) {
            var position = state.index
            // Blocks are consumed two ints at a time starting at state.index, and the loop stops
            // once that index reaches data.size.
            if (position >= data.size) {
                break
            }
            opaqueState = (opaqueCounter + 23) % 128
            val first = data[position]
            val high = (first shr 16).toChar()
            block[0] = high
            val low = first.toChar()
            block[1] = low
            val high1 = (data[position + 1] shr 16).toChar()
            block[2] = high1
            position++
            val low1 = data[position].toChar()
            block[3] = low1
            // Each int carries two 16-bit chars, and rejoining them restores the int: first =
            // 0x00030004 gives high 3 and low 4, so left = 3 shl 16 + 4 = 196612.
            state.left = (high.code shl 16) + low.code
            state.right = (high1.code shl 16) + low1.code
            CipherState.prepareKeys(roundKeys)
            var round = 0
            while (round < 16) {
                val next = opaqueState + 113
                opaqueCounter = next % 128
                // The parity of opaqueState + 113 picks the branch; both branches xor the left
                // half with the round key, mix it and swap halves, but the odd branch adds 110 to
                // round, so that round is the last one run.
                if (next % 2 != 0) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val result = try {
                        // The round result comes from a reflectively loaded method given state,
                        // the mixed value and state twice; it becomes the new right half while the
                        // old right half moves to the left.
                        var method = MethodRegistry.lookup(-1748636471)
                        if (method == null) {
                            val seedChar = (48760 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val seedStart = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 29
                            val seedEnd = ExpandableListView.getPackedPositionChild(0L) + 2185
                            val count: Byte = 0
                            val nameSeed = (count + 1).toByte()
                            method = MethodRegistry.load(seedChar, seedStart, seedEnd, 64889646, false,
                                decodeName(count, nameSeed.toInt(), (nameSeed - 1).toByte()),
                                arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = result
                    round += 110
                    continue
                }
                state.left = state.left xor roundKeys[round]
                val mixed = CipherState.roundFunction(state.left)
                val result = try {
                    var method = MethodRegistry.lookup(-1748636471)
                    if (method == null) {
                        val seedChar = (TextUtils.getOffsetBefore("", 0) + 48760).toChar()
                        val seedStart = 30 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        val seedEnd = KeyEvent.normalizeMetaState(0) + 2184
                        val count: Byte = 0
                        val nameSeed = (count + 1).toByte()
                        method = MethodRegistry.load(seedChar, seedStart, seedEnd, 64889646, false,
                            decodeName(count, nameSeed.toInt(), (nameSeed - 1).toByte()),
                            arrayOf<Class<*>>(Any::class.java, Int::class.java, Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, state, mixed, state, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = result
                round++
            }
            // After the rounds the halves are swapped back and combined by xor with roundKeys[16]
            // and roundKeys[17], then split into four chars again.
            val left = state.left
            val swappedLeft = state.right
            state.left = swappedLeft
            state.right = left
            val right = left xor roundKeys[16]
            state.right = right
            val finalLeft = swappedLeft xor roundKeys[17]
            state.left = finalLeft
            block[0] = (finalLeft ushr 16).toChar()
            block[1] = finalLeft.toChar()
            block[2] = (right ushr 16).toChar()
            block[3] = right.toChar()
            CipherState.prepareKeys(roundKeys)
            val index = state.index
            // Output is written at twice state.index because each int yields two chars, so an
            // index of 2 fills chars 4 to 7.
            chars[index * 2] = block[0]
            chars[index * 2 + 1] = block[1]
            chars[index * 2 + 2] = block[2]
            chars[index * 2 + 3] = block[3]
            try {
                // A two-argument reflective call on state runs after each block is stored; its
                // name comes from decodeName with count 0.
                var method = MethodRegistry.lookup(-735225165)
                if (method == null) {
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val seedChar = (32861 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar()
                    val seedStart = 28 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val seedEnd = 2271 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                    val count: Byte = 0
                    val nameSeed: Byte = count
                    method = MethodRegistry.load(seedChar, seedStart, seedEnd, 1077318996, false,
                        decodeName(count, nameSeed.toInt(), nameSeed), arrayOf<Class<*>>(Any::class.java, Any::class.java))
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars become the string; chars holds two per input int, so length
        // must not exceed data.size * 2.
        out[0] = String(chars, 0, length)
    }

    @JvmStatic
    public fun matchesPattern(input: String): Boolean {
        val data = intArrayOf()
        val length = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 34
        val out = arrayOfNulls<Any>(1)
        decrypt(data, length, out)
        // intern returns the shared canonical instance of the decrypted pattern text.
        val pattern = (out[0] as String).intern()
        // Regex.matches requires the entire input to match, not just a substring of it.
        val matches = Regex(pattern).matches(input)
        matchCounter = (matchState + 21) % 128
        return matches
    }

    // Builds a method name of count * 3 + 1 chars from the deltas stored in nameData.
    private fun decodeName(count: Byte, seed: Int, position: Byte): String {
        // The first byte is 106 - seed; each following byte adds the nameData delta at the next
        // index, which starts at 3 - position * 3 and is incremented before each read.
        var value = 106 - seed
        var index = 3 - position * 3
        val source = nameData
        val last = count * 3
        // The buffer holds count * 3 + 1 bytes; with count 0 the loop returns after writing the
        // single first byte, and nameData is never read.
        val bytes = ByteArray(last + 1)
        var written: Int
        if (source == null) {
            value = last + index
            written = 0
        } else {
            written = 0
        }
        while (true) {
            bytes[written] = value.toByte()
            if (written == last) {
                // This String constructor uses 0 as the high byte of every char, so each char
                // equals the unsigned value of its byte.
                return java.lang.String(bytes, 0).toString()
            }
            index++
            written++
            value += source!![index]
        }
    }

    @JvmStatic
    public fun initNameData() {
        // Called from the init block before any other setup; decrypt reads the size of nameData to
        // build a decodeName argument.
        nameData = byteArrayOf()
        nameBase = 30
    }
}
