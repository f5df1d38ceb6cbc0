/*
 * Looks up the platform BluetoothAdapter once, at construction, and answers two boolean queries by
 * passing a runtime-built string to parameters.getSDKTransactionID. Each string comes from the
 * companion's decode, which reads an input sequence backwards, maps each element through a
 * character table, and subtracts a shift. The table entries, the shift and the per-step
 * bookkeeping come from methods fetched through MethodCache. The companion counters
 * invocationCount, invocationParity, decodeCount and decodeParity are shared by every instance and
 * rewritten as a side effect of most calls. The companion init runs initNameTable, so nameBytes is
 * set before methodName can read it.
 */
package sdkcore.bluetooth

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import atd.cipher.CipherState
import atd.reflect.MethodCache
import java.lang.reflect.Method

/**
 * Besides the Application, the only collaborator is the parameters object, which is used solely
 * through getSDKTransactionID(String).
 */
abstract class BluetoothSupport(
    private val application: Application,
    private val parameters: com.adyen.threeds2.internal.deviceinfo.parameter.getSDKTransactionID,
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {
    /**
     * Built by a property initializer after the constructor properties are assigned, so
     * loadAdapter can already read application; it stays null when the service lookup does not
     * yield a BluetoothManager.
     */
    private val adapter: BluetoothAdapter? = loadAdapter()

    /**
     * Builds the parameters object from the same Application that is used for the service lookup.
     */
    constructor(application: Application) : this(
        application,
        com.adyen.threeds2.internal.deviceinfo.parameter.AuthenticationRequestParameters(application),
    )

    private fun loadAdapter(): BluetoothAdapter? {
        val context: Context = application
        // View.MeasureSpec.getSize(0) is 0, so offset is 127; only the bytes input is passed,
        // which is the input decode reads first.
        val offset = View.MeasureSpec.getSize(0) + 127
        val out = arrayOfNulls<Any>(1)
        decode(null, offset, null, "", out)
        // decode leaves its result in out[0]; intern() returns the canonical String instance,
        // which then serves as the system service name.
        val systemService = context.getSystemService((out[0] as String).intern())
        val manager: BluetoothManager?
        if (systemService is BluetoothManager) {
            // Moves the shared counter forward by 101 and stores the remainder mod 128 in
            // invocationParity.
            val count = invocationCount + 101
            invocationParity = count % 128
            val parity = count % 2
            manager = systemService
            if (parity == 0) {
                throw NullPointerException()
            }
        } else {
            manager = null
        }
        // A null manager means the lookup returned nothing or some other type, so null is returned
        // without touching the counters.
        if (manager != null) {
            val count = invocationCount + 99
            invocationParity = count % 128
            val parity = count % 2
            val adapter = manager.adapter
            if (parity == 0) {
                val quotient = 74 / 0
            }
            // Writes back into invocationCount, so the next loadAdapter or query starts from a
            // different counter value.
            val next = invocationParity + 51
            invocationCount = next % 128
            if (next % 2 != 0) {
                val quotient = 51 / 0
            }
            return adapter
        }
        return null
    }

    /**
     * Returns the adapter captured at construction without querying the system again.
     */
    public fun getAdapter(): BluetoothAdapter? {
        val count = invocationCount
        val result = adapter
        invocationParity = (count + 77) % 128
        return result
    }

    /**
     * The parity of invocationCount + 111 picks the API threshold: even compares SDK_INT against
     * 60, odd against 31. For example, invocationCount 0 gives 111, which is odd, so the check is
     * SDK_INT >= 31. Both branches call decode with the same arguments (offset 127, since
     * normalizeMetaState(0) and getOffsetBefore("", 0) are 0), so both query the same string. Only
     * the fallthrough path updates invocationCount.
     */
    public fun hasSdkTransactionId(): Boolean {
        val count = invocationCount + 111
        invocationParity = count % 128
        if (if (count % 2 == 0) Build.VERSION.SDK_INT >= 60 else Build.VERSION.SDK_INT >= 31) {
            val offset = KeyEvent.normalizeMetaState(0) + 127
            val out = arrayOfNulls<Any>(1)
            decode(null, offset, null, "", out)
            return parameters.getSDKTransactionID((out[0] as String).intern())
        }
        val offset = TextUtils.getOffsetBefore("", 0) + 127
        val out = arrayOfNulls<Any>(1)
        decode(null, offset, null, "", out)
        val result = parameters.getSDKTransactionID((out[0] as String).intern())
        invocationCount = (invocationParity + 49) % 128
        return result
    }

    /**
     * Does the same lookup as the fallback path of hasSdkTransactionId, with no API-level check;
     * resolveSizeAndState(0, 0, 0) is 0, so the offset is again 127.
     */
    public fun checkSdkTransactionId(): Boolean {
        invocationCount = (invocationParity + 69) % 128
        val offset = 127 - View.resolveSizeAndState(0, 0, 0)
        val out = arrayOfNulls<Any>(1)
        decode(null, offset, null, "", out)
        val result = parameters.getSDKTransactionID((out[0] as String).intern())
        invocationParity = (invocationCount + 99) % 128
        return result
    }

    companion object {
        /**
         * Byte source for methodName, which adds its entries cumulatively onto a running value.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        /**
         * Runs before the fields declared below it are initialized; this is safe only because
         * initNameTable touches nameBytes and nameSeed alone.
         */
        init {
            initNameTable()
        }

        private var decodeCount = 0
        private var decodeParity = 1
        private var invocationCount = 0
        private var invocationParity = 1
        /**
         * Starts empty; decode maps every entry into a fresh array, so an empty table yields an
         * empty table.
         */
        private var cipherTable: CharArray? = charArrayOf()
        /**
         * Passed to a cached one-Int method whose result is the shift subtracted from every output
         * character.
         */
        private var cipherSeed = -338564277
        private var useCharInput = true
        /**
         * decode tests useByteInput first, and that branch always returns, so while it is true the
         * char and int branches are never reached.
         */
        private var useByteInput = true

        // Decodes an obfuscated string and stores the result in out[0].
        private fun decode(ints: IntArray?, offset: Int, chars: String?, bytes: String?, out: Array<Any?>) {
            val byteData: ByteArray? = if (bytes != null) {
                // Each byte later acts as a signed table index once the offset is added.
                val data = bytes.toByteArray(charset(""))
                decodeParity = (decodeCount + 59) % 128
                data
            } else {
                null
            }
            val charData: CharArray?
            if (chars != null) {
                val count = decodeParity + 11
                decodeCount = count % 128
                if (count % 2 != 0) {
                    chars.toCharArray()
                    throw NullPointerException()
                }
                charData = chars.toCharArray()
            } else {
                charData = null
            }
            // The byte and char loops never advance position themselves; they end only when the
            // method invoked with state moves state.position up to state.length.
            val state = CipherState()
            var table = cipherTable
            if (table != null) {
                val count = decodeCount + 31
                decodeParity = count % 128
                val length: Int
                val decoded: CharArray
                if (count % 2 == 0) {
                    length = table.size
                    decoded = CharArray(length)
                } else {
                    length = table.size
                    decoded = CharArray(length)
                }
                // Each table entry is replaced by the Char that the cached one-Int method (id
                // -276459154) returns; on a cache miss the method is loaded through
                // MethodCache.load.
                for (index in 0 until length) {
                    val character = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(character.code)
                        var method = MethodCache.cached(-276459154)
                        if (method == null) {
                            val key = (9731 - KeyEvent.keyCodeFromString("")).toChar()
                            val size = 23 - (android.os.Process.myPid() shr 22)
                            val start = TextUtils.lastIndexOf("", '0') + 659
                            method = MethodCache.load(
                                key, size, start, 2073976457, false,
                                methodName(0, 0, 0), arrayOf<Class<*>>(Int::class.java),
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause, so callers see the invoked method's own exception
                        // instead of the reflection wrapper.
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                }
                table = decoded
            }
            val seed = cipherSeed
            val shift = try {
                val args = arrayOf<Any?>(seed)
                var method = MethodCache.cached(1192320277)
                if (method == null) {
                    val key = (15388 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                    val complexToFloat = TypedValue.complexToFloat(0)
                    // complexToFloat(0) is 0.0, so the sign term adds 0 and size is 37.
                    val size = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 37
                    val start = 878 - TextUtils.indexOf("", "", 0, 0)
                    method = MethodCache.load(
                        key, size, start, -754281742, false,
                        methodName(0, 0, 2), arrayOf<Class<*>>(Int::class.java),
                    )
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The byte branch requires bytes to be non-null; the !! on byteData throws otherwise.
            if (useByteInput) {
                state.length = byteData!!.size
                val decoded = CharArray(state.length)
                state.position = 0
                decodeParity = (decodeCount + 103) % 128
                while (true) {
                    val position = state.position
                    var end = state.length
                    if (position >= end) {
                        out[0] = String(decoded)
                        return
                    }
                    // After the decrement, end is the last index, so output runs forward while
                    // input runs backwards. For a length of 3, position 0 reads byteData[2] and
                    // position 2 reads byteData[0]. Each byte plus offset indexes the table, and
                    // shift is subtracted from that entry's code.
                    end--
                    decoded[position] = (table!![byteData[end - position] + offset].code - shift).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodCache.cached(-1882651286)
                        if (method == null) {
                            val key = (android.os.Process.myPid() shr 22).toChar()
                            val size = 27 - (android.os.Process.myPid() shr 22)
                            val start = TextUtils.getCapsMode("", 0, 0) + 2157
                            method = MethodCache.load(
                                key, size, start, 466799245, false,
                                methodName(0, 0, 1), arrayOf<Class<*>>(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // In the char branch, each input char code minus offset indexes the table, rather than
            // plus offset as in the byte branch.
            if (useCharInput) {
                decodeParity = (decodeCount + 95) % 128
                state.length = charData!!.size
                val decoded = CharArray(state.length)
                state.position = 0
                while (true) {
                    val position = state.position
                    var end = state.length
                    if (position >= end) {
                        out[0] = String(decoded)
                        return
                    }
                    // Uses the same reversed indexing as the byte branch; with chars of length 2,
                    // position 0 reads charData[1].
                    end--
                    decoded[position] = (table!![charData[end - position].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodCache.cached(-1882651286)
                        if (method == null) {
                            val key = View.MeasureSpec.getSize(0).toChar()
                            val size = 26 - TextUtils.indexOf("", '0')
                            val start = 2157 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            method = MethodCache.load(
                                key, size, start, 466799245, false,
                                methodName(0, 0, 1), arrayOf<Class<*>>(Any::class.java, Any::class.java),
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Reached only when both flags are false and ints is non-null; unlike the other loops,
            // this one advances index itself, so it does not depend on the step method.
            var index = 0
            state.length = ints!!.size
            val decoded = CharArray(state.length)
            while (true) {
                state.position = index
                index = state.position
                var end = state.length
                if (index >= end) {
                    break
                }
                end--
                decoded[index] = (table!![ints[end - index] - offset].code - shift).toChar()
                index++
            }
            out[0] = String(decoded)
        }

        // Builds the name of a reflectively loaded method from the name table.
        private fun methodName(start: Int, count: Short, seed: Short): String {
            // The running value starts at seed + 66, and the result holds 1 - 3*count bytes. With
            // count 0 there is a single byte equal to seed + 66, so seed 1 gives 67 and seed 2
            // gives 68. Every later byte adds the next source entry to the running value, which
            // makes the entries act as deltas.
            var value = seed + 66
            val scaled = count * 3
            val source = nameBytes
            var index = 3 - start * 4
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            val position: Int
            // With no table, the starting value becomes 3 - 4*start - 3*count in place of seed +
            // 66; for start 0 and count 0 that is 3.
            if (source == null) {
                position = 0
                value = index + last
            } else {
                position = 0
            }
            var current = position
            while (true) {
                index++
                result[current] = value.toByte()
                if (current == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name length equals the
                    // byte count.
                    return String(result, Charsets.ISO_8859_1)
                }
                current++
                value = source!![index] + value
            }
        }

        @JvmStatic
        fun initNameTable() {
            // Sets the name table to empty and nameSeed to 222; with count 0, methodName returns
            // before reading any table entry.
            nameBytes = byteArrayOf()
            nameSeed = 222
        }
    }
}
