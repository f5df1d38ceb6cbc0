/*
 * Models an outgoing challenge request that holds a message type, transaction identifiers, a
 * version, an optional requestor app URL and a mutable counter, and writes them into a JSONObject.
 * The version is read, and held values are cleared, through static dispatch calls that take the
 * target object in args[0]. toJson formats the counter with a pattern that the companion's decode
 * routine builds. decode maps its input through a character table, subtracts a key shift returned
 * by a reflectively resolved method, and steps a shared CipherState between characters. Subclasses
 * supply isValid, and clear resets the type and counter so they can be set again.
 */
package atd.message

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.cipher.CipherState
import atd.field.MessageField
import atd.json.JsonConvertible
import atd.protocol.MessageType
import atd.reflect.MethodCache
import atd.ao.TransactionIds
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import atd.holder.ClearableString as ClearableText

/**
 * Only messageType can be reassigned. The other constructor values are fixed references, so clear
 * empties their contents through dispatch instead of replacing them.
 */
abstract class ChallengeRequestMessage(
    private var messageType: MessageType?,
    private val transactionIds: TransactionIds,
    private val messageVersion: ClearableText,
    private val requestorAppUrl: ClearableText?
) : JsonConvertible {

    /**
     * Starts at 0, is written by setCounter and reset by clear, and toJson emits it as a formatted
     * string rather than a number.
     */
    private var messageCounter: Int = 0

    /**
     * The companion dispatch ignores its three numeric arguments and returns messageVersion from
     * args[0], so this yields the same object as reading the field.
     */
    fun getVersion(): ClearableText =
        dispatch(arrayOf<Any?>(this), -1902820776, 1902820776, System.identityHashCode(this)) as ClearableText

    fun getIds(): TransactionIds = transactionIds

    fun getAppUrl(): ClearableText? = requestorAppUrl

    /**
     * Drops the message type, clears the held values and resets the counter.
     */
    open fun clear() {
        // After clear, toJson puts a null type, and org.json's put removes the key for a null
        // value, so the message-type field drops out of the JSON.
        messageType = null
        TransactionIds.dispatch(
            arrayOf<Any?>(transactionIds), 1231811935, -1231811934,
            System.identityHashCode(transactionIds)
        )
        ClearableText.dispatch(
            arrayOf<Any?>(messageVersion), 452354360, -452354360,
            System.identityHashCode(messageVersion)
        )
        messageCounter = 0
        // The URL is optional, so it is cleared only when one is held.
        requestorAppUrl?.let {
            ClearableText.dispatch(arrayOf<Any?>(it), 452354360, -452354360, System.identityHashCode(it))
        }
    }

    fun getCounter(): Int = messageCounter

    fun getType(): MessageType? = messageType

    fun setCounter(counter: Int) {
        messageCounter = counter
    }

    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        val json = JSONObject()
        // Fields are written in a fixed order: type, version, the three transaction IDs, the
        // counter, then the optional URL.
        json.put(MessageField.MESSAGE_TYPE.key(), messageType?.getCode())
        json.put(
            MessageField.MESSAGE_VERSION.key(),
            ClearableText.dispatch(
                arrayOf<Any?>(messageVersion), -1954461733, 1954461736,
                System.identityHashCode(messageVersion)
            ) as String?
        )
        json.put(
            MessageField.THREEDS_SERVER_TRANSACTION_ID.key(),
            TransactionIds.dispatch(
                arrayOf<Any?>(transactionIds), 994276400, -994276397,
                System.identityHashCode(transactionIds)
            ) as String?
        )
        json.put(
            MessageField.ACS_TRANSACTION_ID.key(),
            TransactionIds.dispatch(
                arrayOf<Any?>(transactionIds), -1778018998, 1778019000,
                System.identityHashCode(transactionIds)
            ) as String?
        )
        json.put(
            MessageField.SDK_TRANSACTION_ID.key(),
            TransactionIds.dispatch(
                arrayOf<Any?>(transactionIds), 1160668558, -1160668553,
                System.identityHashCode(transactionIds)
            ) as String?
        )
        val counterKey = MessageField.SDK_COUNTER_A_TO_S.key()
        val locale = Locale.ROOT
        val threadTime = SystemClock.currentThreadTimeMillis()
        // currentThreadTimeMillis is not negative, so only the zero and positive cases occur. For
        // example, a thread time of 0 gives an offset of 128, and a thread time of 5 gives 127.
        val offset = 128 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        val decoded = arrayOfNulls<Any>(1)
        // decode writes its result into decoded[0]. That result is interned and formatted with
        // Locale.ROOT, so the counter's digits do not depend on the device locale.
        decode(offset, null, null, "", decoded)
        json.put(
            counterKey,
            String.format(
                locale,
                (decoded[0] as String).intern(),
                *Arrays.copyOf(arrayOf<Any?>(messageCounter), 1)
            )
        )
        // putOpt skips a null value, so no URL key is written when no requestor URL was given.
        json.putOpt(
            MessageField.THREEDS_REQUESTOR_APP_URL.key(),
            requestorAppUrl?.let {
                ClearableText.dispatch(
                    arrayOf<Any?>(it), -1954461733, 1954461736,
                    System.identityHashCode(it)
                ) as String?
            })
        return json
    }

    /**
     * Each subclass defines its own validity check.
     */
    abstract fun isValid(): Boolean

    companion object {
        /**
         * Read by decodeName. It is filled by initNameTable from the init block below, which runs
         * before the later property initializers because companion initialization follows source
         * order.
         */
        private var nameTable: ByteArray? = null
        /**
         * Only its low three bits are used: 41 and 7 give 1, so the state-step lookups call
         * decodeName(1, 0, 0).
         */
        private var nameSeed: Int = 0

        init {
            initNameTable()
        }

        /**
         * Each decode call maps this table one character at a time into a new array and leaves
         * this field unchanged. If it is null, the mapping step is skipped.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * Passed to a resolved method whose Int result is subtracted from every output character.
         */
        private var charKey: Int = -338564159
        /**
         * decode chooses its input this way: bytes when useByteInput is set, otherwise code points
         * when this flag is false, otherwise chars. With the values set here, the byte path is
         * taken.
         */
        private var useCharInput: Boolean = true
        private var useByteInput: Boolean = true

        /**
         * Static entry point; the numeric arguments are not used for the lookup.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? = readVersion(args)

        /**
         * Throws ClassCastException if args[0] is not a ChallengeRequestMessage.
         */
        private fun readVersion(args: Array<Any?>): Any? {
            val message = args[0] as ChallengeRequestMessage
            return message.messageVersion
        }

        @JvmStatic
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameSeed = 41
        }

        /**
         * Decodes an obfuscated string from bytes, code points or chars through the substitution table
         * and stores the result in out[0]. Failures from the reflective helpers are rethrown unwrapped.
         */
        private fun decode(offset: Int, chars: String?, codes: IntArray?, bytes: String?, out: Array<Any?>) {
            // ISO-8859-1 turns each char into exactly one byte, so the byte count equals the
            // string length.
            val byteData = bytes?.toByteArray(Charsets.ISO_8859_1)
            val charData = chars?.toCharArray()
            val state = CipherState()
            var table = charTable
            val source = table
            if (source != null) {
                val length = source.size
                val decodedTable = CharArray(length)
                var i = 0
                while (i < length) {
                    val c = source[i]
                    val mapped = try {
                        val args = arrayOf<Any?>(c.code)
                        // The method is looked up by key first and resolved only when that lookup
                        // returns null. Here decodeName is called as (2, 0, 0).
                        var method = MethodCache.cached(-276459154)
                        if (method == null) {
                            val resolveChar = (9731 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                            val resolveFirst = 23 - View.MeasureSpec.getMode(0)
                            val resolveSecond = 658 - View.getDefaultSize(0, 0)
                            val nameStart: Byte = 2
                            val nameShift = (nameStart - 2).toByte()
                            method = MethodCache.resolve(
                                resolveChar, resolveFirst, resolveSecond, 2073976457, false,
                                decodeName(nameStart.toShort(), nameShift.toShort(), nameShift.toInt()),
                                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps a thrown exception in InvocationTargetException, so
                        // the cause is rethrown to let callers see the helper's own exception.
                        throw e.cause ?: e
                    }
                    decodedTable[i] = mapped
                    i++
                }
                table = decodedTable
            }
            // The same lookup-then-resolve pattern, with decodeName(0, 0, 0) used for the name.
            val keyShift = try {
                val args = arrayOf<Any?>(charKey)
                var method = MethodCache.cached(1192320277)
                if (method == null) {
                    val elapsed = SystemClock.elapsedRealtimeNanos()
                    val resolveChar = ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 15387).toChar()
                    val resolveFirst = 36 - android.os.Process.getGidForName("")
                    val resolveSecond = (ViewConfiguration.getLongPressTimeout() shr 16) + 878
                    val nameStart: Byte = 0
                    method = MethodCache.resolve(
                        resolveChar, resolveFirst, resolveSecond, -754281742, false,
                        decodeName(nameStart.toShort(), nameStart.toShort(), nameStart.toInt()),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                    )
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (useByteInput) {
                val data = byteData!!
                state.length = data.size
                val result = CharArray(state.length)
                state.index = 0
                while (true) {
                    val index = state.index
                    var end = state.length
                    if (index >= end) {
                        break
                    }
                    // With end reduced by one, end - index walks the input backwards. For a length
                    // of 3, index 0 reads data[2] and index 2 reads data[0].
                    end--
                    result[index] = (table!![data[end - index] + offset].code - keyShift).toChar()
                    // The index is not advanced here. The loop only finishes if the resolved
                    // method, which receives state twice, advances state.index.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = MethodCache.cached(-1882651286)
                        if (method == null) {
                            val resolveChar = KeyEvent.normalizeMetaState(0).toChar()
                            val resolveFirst = ExpandableListView.getPackedPositionGroup(0L) + 27
                            val resolveSecond = View.MeasureSpec.getSize(0) + 2157
                            val nameStart = (nameSeed and 7).toByte()
                            val nameShift = (nameStart - 1).toByte()
                            method = MethodCache.resolve(
                                resolveChar, resolveFirst, resolveSecond, 466799245, false,
                                decodeName(nameStart.toShort(), nameShift.toShort(), nameShift.toInt()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // The code-point path subtracts offset instead of adding it, and it advances
            // state.index itself without a reflective call.
            if (!useCharInput) {
                val data = codes!!
                state.length = data.size
                val result = CharArray(state.length)
                state.index = 0
                while (true) {
                    var index = state.index
                    var end = state.length
                    if (index >= end) {
                        break
                    }
                    end--
                    result[index] = (table!![data[end - index] - offset].code - keyShift).toChar()
                    index++
                    state.index = index
                }
                out[0] = String(result)
                return
            }
            // The char path reads chars in reverse like the byte path, subtracts offset, and
            // relies on the same reflective call to advance the index.
            val data = charData!!
            state.length = data.size
            val result = CharArray(state.length)
            state.index = 0
            while (true) {
                val index = state.index
                var end = state.length
                if (index >= end) {
                    out[0] = String(result)
                    return
                }
                end--
                result[index] = (table!![data[end - index].code - offset].code - keyShift).toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = MethodCache.cached(-1882651286)
                    if (method == null) {
                        val resolveChar = (android.os.Process.myTid() shr 22).toChar()
                        val resolveFirst = 27 - Color.green(0)
                        val resolveSecond = TextUtils.indexOf("", "") + 2157
                        val nameStart = (nameSeed and 7).toByte()
                        val nameShift = (nameStart - 1).toByte()
                        method = MethodCache.resolve(
                            resolveChar, resolveFirst, resolveSecond, 466799245, false,
                            decodeName(nameStart.toShort(), nameShift.toShort(), nameShift.toInt()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        /**
         * Builds a method name from the byte table; each byte becomes one char (high byte 0).
         */
        private fun decodeName(first: Short, second: Short, third: Int): String {
            // The result array has 1 - third * 4 elements, and the loop stops when position
            // reaches -third * 4. When third is 0, one byte (68 - first) is written and the
            // function returns before reading nameTable. All calls in this file pass 0 for third.
            var tableIndex = 4 - second * 4
            val length = third * 4
            var value = 68 - first
            val table = nameTable
            val result = ByteArray(1 - length)
            val last = 0 - length
            var position: Int
            // When no table is loaded, the start index is added into the first value and the index
            // is moved forward before the loop.
            if (table == null) {
                value = tableIndex + value
                tableIndex++
                position = 0
            } else {
                position = 0
            }
            while (true) {
                result[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                // Each further byte is the previous value plus the next table entry, so the table
                // stores differences between consecutive characters.
                value += table!![tableIndex]
                tableIndex++
                position = next
            }
        }
    }
}
