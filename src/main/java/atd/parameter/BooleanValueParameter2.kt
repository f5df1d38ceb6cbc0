/*
 * Produces one device parameter by decoding a lookup key, reading that key from an
 * application-backed value source and parsing what comes back. getDeviceData chooses one of two
 * decrypt calls, which differ only in the output length. decrypt turns keyData into round keys
 * through a method loaded by reflection, then runs each pair of packed words through sixteen
 * rounds plus a final key mix. Methods found by reflection are cached in MethodRegistry under
 * numeric ids, and their names come from decodeName over nameBytes. The flow counters are shared
 * companion state that every getDeviceData and decrypt call reads and rewrites.
 */
package atd.parameter

import android.app.Application
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.concurrent.futures.a_2
import atd.cipher.CipherState
import atd.reflect.MethodCache as MethodRegistry
import atd.source.ApplicationValueSource
import atd.source.ValueSource
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID
import java.lang.reflect.Method

class BooleanValueParameter2 private constructor(
    application: Application,
    private val source: ValueSource,
) :
    getSDKAppID() {

    /**
     * The public constructor supplies an ApplicationValueSource built from the same Application,
     * so callers cannot choose the source.
     */
    constructor(application: Application) : this(application, ApplicationValueSource(application))

    /**
     * The value comes from the source only when the decoded key finds a non-null value and
     * getSDKReferenceNumber accepts it; a_2.f wraps the parsed result. Every other path returns a
     * NULL_OR_BLANK failure.
     */
    final override fun getDeviceData(): DeviceParameterResult {
        // The parity of the counter picks the branch. For example, flowSeed 1 gives flow 52, which
        // is even, so the second branch runs and flowState becomes 52.
        val flow = flowSeed + 51
        flowState = flow % 128
        val value: String? = if (flow % 2 != 0) {
            val out = arrayOfNulls<Any>(1)
            decrypt(intArrayOf(), ExpandableListView.getPackedPositionGroup(1L) * 50, out)
            source.read((out[0] as String).intern())
        } else {
            val out = arrayOfNulls<Any>(1)
            // getPackedPositionGroup(0L) is 0, so this branch asks decrypt for a 20-char key.
            decrypt(intArrayOf(), 20 - ExpandableListView.getPackedPositionGroup(0L), out)
            source.read((out[0] as String).intern())
        }
        // A missing value skips parsing and falls through to the same failure as an unparsable
        // one.
        if (value != null) {
            flowSeed = (flowState + 87) % 128
            val parsed = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(value)
            if (parsed != null) {
                return a_2.f(parsed)
            }
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        flowSeed = (flowState + 99) % 128
        return failure
    }

    /**
     * Token is constructed only in the companion init, and it holds no state.
     */
    class Token private constructor() {
        constructor(flag: Byte) : this()
    }

    companion object {
        /**
         * nameBytes is the byte table that decodeName walks, and initNameBytes replaces it.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * keyData holds the words that decrypt turns into round keys. decrypt dereferences it with
         * !!, so it must be set before any decrypt call.
         */
        private var keyData: IntArray? = null
        /**
         * decodeFlow and decodeFlowSeed are decrypt's parity counters. flowState and flowSeed play
         * the same role for getDeviceData.
         */
        private var decodeFlow = 0
        private var decodeFlowSeed = 0
        private var flowState = 0
        private var flowSeed = 0

        /**
         * initNameBytes runs before initKey, and the counters are reset in between. With flowState
         * 0, the last step sets flowSeed to 75.
         */
        init {
            initNameBytes()
            decodeFlow = 0
            decodeFlowSeed = 1
            flowState = 0
            flowSeed = 1
            initKey()
            View.getDefaultSize(0, 0)
            Token(0.toByte())
            flowSeed = (flowState + 75) % 128
        }

        @JvmStatic
        fun initKey() {
            keyData = intArrayOf()
        }

        @JvmStatic
        fun initNameBytes() {
            nameBytes = byteArrayOf()
            nameSeed = 238
        }

        // Rethrows the cause of a failed reflective call, or the failure itself when it has none.
        private inline fun <T> unwrapping(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

        // Decodes the packed words in data block by block and stores the first length chars as a String in out[0].
        private fun decrypt(data: IntArray, length: Int, out: Array<Any?>) {
            val state = CipherState()
            val block = CharArray(4)
            val chars = CharArray(data.size * 2)
            // First pass: each keyData word goes through the static one-int method cached under id
            // 1032762726, and the result becomes key. Its length later sets the size of roundKey.
            var key = keyData
            if (key != null) {
                val size = key.size
                val transformed = IntArray(size)
                var index = 0
                while (index < size) {
                    val flow = decodeFlowSeed + 11
                    decodeFlow = flow % 128
                    if (flow % 2 != 0) {
                        val word = key[index]
                        transformed[index] = unwrapping {
                            val args = arrayOf<Any?>(word)
                            // The cache is checked first. Only on a miss is the method loaded,
                            // using a name from decodeName and a single int parameter. It is then
                            // invoked statically with the word.
                            var method = MethodRegistry.find(1032762726)
                            if (method == null) {
                                val marker = (KeyEvent.getMaxKeyCode() shr 16).toChar()
                                val packed = ExpandableListView.getPackedPositionForGroup(0)
                                val nameLength = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 19
                                val offset = MotionEvent.axisFromString("") + 2106
                                val size0 = nameBytes!!.size.toByte()
                                method = MethodRegistry.load(marker, nameLength, offset, -1449821567, false,
                                    decodeName((-1).toShort(), size0.toInt(), (size0 - 4).toByte().toShort()),
                                    arrayOf<Class<*>>(Integer.TYPE))
                            }
                            (method as Method).invoke(null, *args) as Int
                        }
                        continue
                    }
                    val word = key[index]
                    transformed[index] = unwrapping {
                        val args = arrayOf<Any?>(word)
                        var method = MethodRegistry.find(1032762726)
                        if (method == null) {
                            val marker = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
                            // getTrimmedLength("") is 0, so the name length passed to load is 19.
                            val nameLength = TextUtils.getTrimmedLength("") + 19
                            val offset = 2105 - ExpandableListView.getPackedPositionGroup(0L)
                            val size0 = nameBytes!!.size.toByte()
                            method = MethodRegistry.load(marker, nameLength, offset, -1449821567, false,
                                decodeName((-1).toShort(), size0.toInt(), (size0 - 4).toByte().toShort()),
                                arrayOf<Class<*>>(Integer.TYPE))
                        }
                        (method as Method).invoke(null, *args) as Int
                    }
                    index++
                }
                key = transformed
            }
            // If keyData is null, the !! here throws NullPointerException.
            val size = key!!.size
            val roundKey = IntArray(size)
            // Second pass: keyData is transformed again with the same method id, and the result,
            // not key, is what gets copied into roundKey.
            var keyCopy = keyData
            if (keyCopy != null) {
                val copySize = keyCopy.size
                val transformed = IntArray(copySize)
                var index = 0
                while (index < copySize) {
                    val word = keyCopy[index]
                    transformed[index] = unwrapping {
                        val args = arrayOf<Any?>(word)
                        var method = MethodRegistry.find(1032762726)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val marker = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
                            val nameLength = KeyEvent.getModifierMetaStateMask().toByte() + 20
                            val offset = 2105 - TextUtils.indexOf("", "", 0, 0)
                            val size0 = nameBytes!!.size.toByte()
                            method = MethodRegistry.load(marker, nameLength, offset, -1449821567, false,
                                decodeName((-1).toShort(), size0.toInt(), (size0 - 4).toByte().toShort()),
                                arrayOf<Class<*>>(Integer.TYPE))
                        }
                        (method as Method).invoke(null, *args) as Int
                    }
                    index++
                    decodeFlow = (decodeFlowSeed + 119) % 128
                }
                decodeFlow = (decodeFlowSeed + 19) % 128
                keyCopy = transformed
            }
            // Copies size words, so the second pass must yield at least as many words as the
            // first.
            System.arraycopy(keyCopy, 0, roundKey, 0, size)
            state.index = 0
            // Each block reads data[position] and data[position + 1]. An odd-length array would
            // read past the end on its last block. Nothing in this loop changes state.index except
            // the reflective call at the bottom.
            while (state.index < data.size) {
                val position = state.index
                val word = data[position]
                // Each 32-bit word is split into a high and a low 16-bit char. For example,
                // 0x00410042 gives the chars 0x0041 and 0x0042.
                block[0] = (word shr 16).toChar()
                block[1] = word.toChar()
                block[2] = (data[position + 1] shr 16).toChar()
                block[3] = data[position + 1].toChar()
                // Joining the chars again yields the two words as 32-bit left and right halves.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                CipherState.prepareKey(roundKey)
                // Each round XORs left with roundKey[round] and passes it through roundFunction.
                // The method cached under id -1748636471 then combines that output with the state
                // to give the new right half, while the old right becomes left. roundKey therefore
                // needs at least 18 entries.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKey[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val next = unwrapping {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixed
                        args[0] = state
                        var method = MethodRegistry.find(-1748636471)
                        if (method == null) {
                            val marker = (AndroidCharacter.getMirror('0').code + 48712).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val nameLength = 31 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            val offset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 2184
                            val first: Byte = -1
                            val second = (-first).toByte()
                            method = MethodRegistry.load(marker, nameLength, offset, 64889646, false,
                                decodeName(first.toShort(), second.toInt(), (second - 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Integer.TYPE, Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args) as Int
                    }
                    state.left = state.right
                    state.right = next
                }
                // The halves are swapped back after the last round, then whitened with
                // roundKey[16] on the right and roundKey[17] on the left.
                val oldLeft = state.left
                val swapped = state.right
                state.left = swapped
                state.right = oldLeft
                val newRight = oldLeft xor roundKey[16]
                state.right = newRight
                val newLeft = swapped xor roundKey[17]
                state.left = newLeft
                // ushr keeps the sign bit from spreading into the high char.
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (newRight ushr 16).toChar()
                block[3] = newRight.toChar()
                CipherState.prepareKey(roundKey)
                val target = state.index
                // chars has two slots per data word, so writing four chars at target * 2 fills the
                // slots of both words in this block.
                chars[target * 2] = block[0]
                chars[target * 2 + 1] = block[1]
                chars[target * 2 + 2] = block[2]
                chars[target * 2 + 3] = block[3]
                // This call, cached under id -735225165, receives the state twice. It is the only
                // step in the loop that can move state.index on.
                unwrapping {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = MethodRegistry.find(-735225165)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val marker = (32860 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toChar()
                        val uptime = SystemClock.uptimeMillis()
                        val nameLength = (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 27
                        val offset = 2271 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = MethodRegistry.load(marker, nameLength, offset, 1077318996, false,
                            decodeName(first.toShort(), second.toInt(), second.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                }
            }
            // length must not exceed chars.size, which is twice data.size, or String throws.
            out[0] = String(chars, 0, length)
        }

        /**
         * Builds 1 - third * 4 bytes. The first byte is 106 - second, and each later byte
         * subtracts nameBytes[index] from the one before, with index starting at first + 4. For
         * example, third 0 gives count 0 and last 0, so a single byte is returned before nameBytes
         * is read.
         */
        private fun decodeName(first: Short, second: Int, third: Short): String {
            var index = first + 4
            var value = 106 - second
            val count = third * 4
            val source = nameBytes
            val result = ByteArray(1 - count)
            val last = 0 - count
            var position: Int
            // With nameBytes null, only a one-byte result works, because any longer one
            // dereferences source with !!.
            if (source == null) {
                position = 0
                value = -index + last
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                if (position == last) {
                    // The hibyte constructor builds each char as 0 in the high byte and the byte's
                    // low eight bits, so every char falls in 0..255.
                    return java.lang.String(result, 0).toString()
                }
                index++
                position++
                value = -source!![index] + value
            }
        }
    }
}
