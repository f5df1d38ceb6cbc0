/*
 * Builds the JSON for a challenge request message. The constructor stores optional challenge data
 * and a reference value, and for message version 2.2.0 it adds one message extension built from
 * out-of-band challenge data. toJson starts from the base message JSON. It then either puts a flag
 * or merges the challenge data's own JSON, adds the reference value under the whitelisting key,
 * and appends every extension as an array. clear passes each held value to its clearing call and
 * empties the extension map. JSON key names are produced at runtime by decodeString and
 * decodeBlocks, which call helper methods loaded through MethodLoader and share the companion's
 * counters and key fields.
 */
package atd.message

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import sdk.json.AbstractJsonParameter as ChallengeData
import atd.param.ChoiceParameter as OobChallengeData
import atd.cipher.CipherState as BlockState
import atd.cipher.CipherState as StringState
import atd.core.MessageVersion
import atd.reflect.MethodCache as MethodLoader
import atd.field.MessageField
import sdk.request.RequestUtils as JsonMerger
import atd.az.AuthenticationRequestParameters as JsonCleaner
import atd.holder.ClearableString as SecureString
import atd.ao.TransactionIds as TransactionContext
import atd.message.ChallengeRequestMessage as BaseMessage
import atd.protocol.MessageType
import java.lang.reflect.Method
import java.util.LinkedHashMap
import app.json.JsonObjectBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import json.JsonObject

/**
 * Challenge request message carrying the challenge data and its message extensions.
 */
class ChallengeRequest : BaseMessage {
    /**
     * Challenge data that toJson merges or flags; clear sets it to null, after which toJson skips
     * the challenge-data step entirely.
     */
    private var transactionId: ChallengeData<*>?
    private val sdkReference: SecureString?
    private val extensions: MutableMap<String, MessageExtension>

    /**
     * Public constructor for a request without challenge data; it goes through the Byte-marker
     * constructor, which supplies null for both the challenge data and the reference value.
     */
    @Throws(JSONException::class)
    constructor(messageVersion: TransactionContext, sdkTransactionID: String?, threeDSServerTransId: String) : this(messageVersion, sdkTransactionID,
            threeDSServerTransId, 0.toByte())

    /**
     * Forwards to the full constructor with null challenge data and a null reference value.
     */
    @Throws(JSONException::class)
    private constructor(messageVersion: TransactionContext, sdkTransactionID: String?, threeDSServerTransId: String, marker: Byte
    ) : this(messageVersion, sdkTransactionID, threeDSServerTransId, null, null)

    /**
     * The base message receives the CHALLENGE_REQUEST type and the server transaction id wrapped
     * in SecureString; the SDK transaction id is wrapped only when non-null, otherwise null is
     * passed.
     */
    @Throws(JSONException::class)
    constructor(messageVersion: TransactionContext, sdkTransactionID: String?, threeDSServerTransId: String, transactionId: ChallengeData<*>?,
            sdkReference: SecureString?
    ) : super(MessageType.CHALLENGE_REQUEST, messageVersion, SecureString(threeDSServerTransId),
            sdkTransactionID?.let { SecureString(it) }
    ) {
        this.transactionId = transactionId
        this.sdkReference = sdkReference
        // LinkedHashMap keeps extensions in insertion order, which is the order toJson later
        // writes them into the JSON array.
        extensions = LinkedHashMap()
        // The extension is added only when the base message version equals 2.2.0; every other
        // version starts with an empty map.
        if (checkVersion(MessageVersion.V2_2_0)) {
            // The computed value is the length argument for decodeBlocks, i.e. how many decoded
            // chars are kept for the extension's map key.
            val nameLength = 14 - TextUtils.indexOf("", "", 0, 0)
            val decoded = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), nameLength, decoded)
            // Interning gives equal decoded keys one shared String instance.
            val extensionKey = (decoded[0] as String).intern()
            val data = this.transactionId
            // The safe cast passes null for challenge data that is not OobChallengeData;
            // createDevice then writes only the first fixed entry of the challenge-data object.
            extensions[extensionKey] = createDevice(data as? OobChallengeData)
        }
    }

    /**
     * Sets stateCode to (stateNum + 95) mod 128 and reports whether the unreduced sum is even; for
     * example, stateNum 1 gives 96, so stateCode becomes 96 and the result is true.
     */
    override fun isValid(): Boolean {
        val next = stateNum + 95
        stateCode = next % 128
        return next % 2 == 0
    }

    /**
     * Clears the challenge data, the reference value and all message extensions.
     */
    override fun clear() {
        // Base message fields are cleared first, before this class handles its own fields.
        super.clear()
        val data = transactionId
        if (data != null) {
            val next = stateCode + 109
            stateNum = next % 128
            if (next % 2 == 0) {
                data.clear()
                throw NullPointerException()
            }
            // The challenge data clears its own contents before the field reference is dropped.
            data.clear()
        }
        // After this, toJson and getTransactionId see null.
        transactionId = null
        // sdkReference is a val, so unlike transactionId it stays assigned; it is only handed to
        // SecureString.dispatch below.
        val reference = sdkReference
        if (reference != null) {
            val next = stateNum + 7
            stateCode = next % 128
            if (next % 2 != 0) {
                SecureString.dispatch(arrayOf<Any?>(reference), 452354360, -452354360, System.identityHashCode(reference))
                40 / 0
            } else {
                // The reference value is passed to SecureString.dispatch with the tag pair
                // 452354360 / -452354360 and its identity hash as seed.
                SecureString.dispatch(arrayOf<Any?>(reference), 452354360, -452354360, System.identityHashCode(reference))
            }
        }
        // Each extension clears its own contents before the map itself is emptied.
        for (data in extensions) {
            stateCode = (stateNum + 41) % 128
            data.value.clear()
        }
        // Emptying the map makes a later toJson omit the MESSAGE_EXTENSION key.
        extensions.clear()
    }

    /**
     * @return CReq message data in JSONObject format
     * @throws JSONException in case of failure to do Json operation
     */
    @Throws(JSONException::class)
    override fun toJson(): JSONObject {
        // answer starts as the base message JSON and is replaced below by the merged result when
        // challenge data is present.
        var answer = super.toJson()
        val data = transactionId
        var whitelisting: String? = null
        if (data != null) {
            val merged: JSONObject
            // Only out-of-band challenge data can take the flag path; any other challenge data is
            // always merged in full.
            if (data is OobChallengeData) {
                stateNum = (stateCode + 115) % 128
                val versionMatches: Boolean
                // Version 2.1.0 is checked first, and 2.2.0 only when that check fails.
                if (checkVersion(MessageVersion.V2_1_0)) {
                    versionMatches = true
                } else {
                    val next = stateNum + 63
                    stateCode = next % 128
                    if (next % 2 != 0) {
                        checkVersion(MessageVersion.V2_2_0)
                        throw NullPointerException()
                    }
                    versionMatches = checkVersion(MessageVersion.V2_2_0)
                }
                if (versionMatches) {
                    // Versions 2.1.0 and 2.2.0 only carry the flag instead of the challenge data
                    val element = answer
                    // The sign of the packed position becomes the length argument for decodeString
                    // when it produces the flag key.
                    val packed = ExpandableListView.getPackedPositionForGroup(0)
                    val sign = if (packed < 0L) -1 else if (packed == 0L) 0 else 1
                    val decoded = arrayOfNulls<Any>(1)
                    decodeString("", sign, decoded)
                    val flagKey = (decoded[0] as String).intern()
                    // JSONObject.put returns the same object, so merged is answer itself with the
                    // flag added.
                    val flag = OobChallengeData.ENABLED
                    merged = element.put(flagKey, flag)
                } else {
                    // args holds the challenge JSON so that the same array can be handed to
                    // JsonCleaner.dispatch after the merge.
                    val args = arrayOfNulls<Any>(1)
                    val json = data.toJson()
                    args[0] = json
                    // The merge result replaces answer; both the pre-merge base JSON and the
                    // challenge JSON are then passed to JsonCleaner.dispatch with the same tag
                    // pair.
                    merged = JsonMerger.mergeJson(answer, json)
                    JsonCleaner.dispatch(arrayOf<Any?>(answer), -150767583, 150767585, System.currentTimeMillis().toInt())
                    JsonCleaner.dispatch(args, -150767583, 150767585, System.currentTimeMillis().toInt())
                }
            } else {
                // Same merge as the out-of-band branch above, applied to every non-out-of-band
                // challenge data regardless of version.
                val args = arrayOfNulls<Any>(1)
                val json = data.toJson()
                args[0] = json
                merged = JsonMerger.mergeJson(answer, json)
                JsonCleaner.dispatch(arrayOf<Any?>(answer), -150767583, 150767585, System.currentTimeMillis().toInt())
                JsonCleaner.dispatch(args, -150767583, 150767585, System.currentTimeMillis().toInt())
            }
            answer = merged
            stateNum = (stateCode + 93) % 128
        }
        val element = answer
        // The key is looked up even when no reference value exists, because putOpt below handles
        // the null case.
        val whitelistingKey = MessageField.WHITELISTING_DATA_ENTRY.jsonName()
        val reference = sdkReference
        if (reference != null) {
            val next = stateCode + 79
            stateNum = next % 128
            if (next % 2 == 0) {
                SecureString.dispatch(arrayOf<Any?>(reference), -1954461733, 1954461736,
                        System.identityHashCode(reference)) as String?
                throw NullPointerException()
            }
            // The reference value is read as a String through SecureString.dispatch with the tag
            // pair -1954461733 / 1954461736, the same pair checkVersion uses to read the version
            // string.
            whitelisting = SecureString.dispatch(arrayOf<Any?>(reference), -1954461733, 1954461736,
                    System.identityHashCode(reference)) as String?
        }
        // putOpt does nothing when whitelisting is null, so the key is absent when no reference
        // value was given.
        element.putOpt(whitelistingKey, whitelisting)

        // Extensions are serialised in map insertion order, one JSON element each.
        val array = JSONArray()
        for (data in extensions) {
            stateCode = (stateNum + 83) % 128
            array.put(data.value.toJson())
        }

        // An empty array is left out, so a request with no extensions has no MESSAGE_EXTENSION key
        // at all.
        if (array.length() != 0) {
            stateCode = (stateNum + 69) % 128
            answer.put(MessageField.MESSAGE_EXTENSION.jsonName(), array)
        }
        return answer
    }

    /**
     * Returns the stored challenge data, or null once clear has run.
     */
    fun getTransactionId(): ChallengeData<*>? {
        val current = stateCode
        val data = transactionId
        val next = current + 121
        stateNum = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return data
    }

    /**
     * Checks whether the current protocol version is equal to a given protocol version
     * @param messageVersion The protocol version to compare with the current version
     * @return True if the version is equal to the given version otherwise False
     */
    private fun checkVersion(messageVersion: MessageVersion): Boolean {
        // Obtains the base message version through BaseMessage.dispatch, turns it into a String
        // through SecureString.dispatch, and compares it with messageVersion.value().
        stateNum = (stateCode + 47) % 128
        val expected = messageVersion.value()
        val args = arrayOfNulls<Any>(1)
        // The version holder is placed in args so the second dispatch can read it and use its
        // identity hash as seed.
        args[0] = BaseMessage.dispatch(arrayOf<Any?>(this), -1902820776, 1902820776, System.identityHashCode(this)) as SecureString?
        val tmp = expected == SecureString.dispatch(args, -1954461733, 1954461736, System.identityHashCode(args[0])) as String?
        val next = stateNum + 125
        stateCode = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return tmp
    }

    /**
     * The shared counters, cipher keys and name table used by the decoders live here and are
     * shared by all instances.
     */
    companion object {
        /**
         * Source bytes that decodeName reads after the first byte; set by initNameTable.
         */
        private var nameTable: ByteArray? = null
        private var nameOffset = 0

        /**
         * Kotlin runs companion initializers in declaration order, so the name table and offset
         * are set before the counters below get their initial values.
         */
        init {
            initNameTable()
        }

        // Counters advanced throughout the class and the string decoders
        private var stringCounter = 0
        /**
         * Each counter is advanced by adding a constant to another counter and reducing modulo
         * 128, so its value stays in 0..127.
         */
        private var stringState = 1
        private var stateCode = 0
        private var stateNum = 1
        /**
         * Raw key entries; decodeBlocks maps each one through a loaded int-to-int method before
         * using it as a round key.
         */
        private var cipherKey: IntArray? = intArrayOf()
        /**
         * XORed with a fixed constant to seed StringState.prepare, and passed unchanged as the
         * third argument of each per-character decode call.
         */
        private var stringKey = -7786627472326101085L

        /**
         * Writes the challenge data entries of [args] (challenge data, builder) into the builder.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, tag: Int, mask: Int, seed: Int): Any? {
            // args[0] is the challenge data and may be null; args[1] must be a JsonObjectBuilder,
            // otherwise the cast throws ClassCastException.
            val key = args[0] as OobChallengeData?
            val builder = args[1] as JsonObjectBuilder
            // The two branches write the same decoded name/value pair; they differ only in how the
            // length argument for the name is computed.
            val next = stateCode + 49
            stateNum = next % 128
            if (next % 2 == 0) {
                val nameLength = 1 % ImageFormat.getBitsPerPixel(0)
                val first = arrayOfNulls<Any>(1)
                decodeString("", nameLength, first)
                val name = (first[0] as String).intern()
                val metaState = KeyEvent.normalizeMetaState(0)
                val second = arrayOfNulls<Any>(1)
                decodeString("", metaState, second)
                builder.put(name, (second[0] as String).intern())
                // With null challenge data, this first pair is the only entry written.
                if (key == null) {
                    return Unit
                }
            } else {
                val nameLength = ImageFormat.getBitsPerPixel(0) + 1
                val first = arrayOfNulls<Any>(1)
                decodeString("", nameLength, first)
                val name = (first[0] as String).intern()
                val metaState = KeyEvent.normalizeMetaState(0)
                val second = arrayOfNulls<Any>(1)
                decodeString("", metaState, second)
                builder.put(name, (second[0] as String).intern())
                if (key == null) {
                    return Unit
                }
            }
            // The reference number comes from OobChallengeData.readReferenceNumber, keyed by the
            // challenge data's identity hash.
            val red = Color.red(0)
            val typeName = arrayOfNulls<Any>(1)
            decodeString("", red, typeName)
            builder.put((typeName[0] as String).intern(),
                    OobChallengeData.readReferenceNumber(arrayOf<Any?>(key), 674396792, -674396792,
                            System.identityHashCode(key)) as String?)
            // Device data is added only when non-null; otherwise the builder has no entry for it.
            val details = key.deviceData()
            if (details != null) {
                val nameLength = 12 - (ViewConfiguration.getTouchSlop() shr 8)
                val detailsName = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), nameLength, detailsName)
                builder.put((detailsName[0] as String).intern(), details)
            } else {
                stateNum = (stateCode + 57) % 128
            }
            return Unit
        }

        /**
         * Builds the message extension that carries the challenge data.
         * @param key challenge data to write into the extension, may be null
         * @return the message extension
         */
        @Throws(JSONException::class)
        private fun createDevice(key: OobChallengeData?): MessageExtension {
            // The sign of a zero-length vector becomes the length argument for decoding the
            // extension id.
            val length = PointF.length(0.0f, 0.0f)
            val sign = if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1
            val first = arrayOfNulls<Any>(1)
            decodeString("", sign, first)
            val id = (first[0] as String).intern()
            // The extension name is decoded as a block string, with its length derived from the
            // key repeat delay.
            val nameLength = 14 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
            val second = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), nameLength, second)
            val name = (second[0] as String).intern()
            // jsonDevice is the extension body: a version entry plus a nested challenge-data
            // object.
            val jsonDevice = JsonObjectBuilder()
            val versionKey = MessageField.MESSAGE_EXTENSION_VERSION.jsonName()
            val versionLength = 2 - ImageFormat.getBitsPerPixel(0)
            val third = arrayOfNulls<Any>(1)
            // The version string is decoded from a single block pair, which yields at most four
            // chars before truncation to versionLength.
            decodeBlocks(intArrayOf(-1527367474, -569022137), versionLength, third)
            jsonDevice.put(versionKey, (third[0] as String).intern())
            val challengeKey = MessageField.MESSAGE_EXTENSION_CHALLENGE_DATA.jsonName()
            // The nested object is filled by addKeyEntries, which forwards to dispatch above.
            val challengeData = JsonObjectBuilder()
            addKeyEntries(key, challengeData)
            // The builder's content map is wrapped in a JsonObject and nested under the
            // challenge-data key.
            jsonDevice.content.put(challengeKey, JsonObject(challengeData.content))
            // The extension carries the decoded id and name plus the assembled body.
            val extension = MessageExtension(id, name, JsonObject(jsonDevice.content))
            val next = stateNum + 55
            stateCode = next % 128
            if (next % 2 != 0) {
                97 / 0
            }
            return extension
        }

        /**
         * Writes the challenge data entries of [key] into [json].
         */
        private fun addKeyEntries(key: OobChallengeData?, json: JsonObjectBuilder) {
            // Packs the challenge data and builder into the two-slot array in the order dispatch
            // reads them.
            dispatch(arrayOf<Any?>(key, json), 657561709, -657561709, System.currentTimeMillis().toInt())
        }

        /**
         * Decodes an encrypted string held as packed integer blocks.
         */
        private fun decodeBlocks(blocks: IntArray, length: Int, out: Array<Any?>) {
            // A 16-round cipher over pairs of ints, using 18 round keys: 16 for the rounds and two
            // for the final whitening.
            val state = BlockState()
            val block = CharArray(4)
            // Each int holds two 16-bit chars, so n ints decode to 2n chars.
            val chars = CharArray(blocks.size * 2)
            var keys = cipherKey
            // Every cipherKey entry is mapped through a loaded int-to-int method; this first pass
            // only fixes the number of round keys.
            if (keys != null) {
                stringCounter = (stringState + 15) % 128
                val count = keys.size
                val unpacked = IntArray(count)
                for (index in 0 until count) {
                    stringCounter = (stringState + 101) % 128
                    val entry = keys[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        // getCached returns null until the method has been loaded, so the load
                        // arguments are computed only on the first use of this id.
                        var method = MethodLoader.getCached(1032762726)
                        if (method == null) {
                            val tag = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val nameLength = 20 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                            val tableOffset = 2104 - android.os.Process.getGidForName("")
                            val base = (nameOffset + 5).toByte()
                            val zero = 0.toByte()
                            method = MethodLoader.load(tag, nameLength, tableOffset, -1449821567, false,
                                    decodeName(base, zero.toShort(), zero.toInt()), arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps the callee's exception in InvocationTargetException;
                        // its cause is rethrown so callers see the original error.
                        throw e.cause ?: e
                    }
                    unpacked[index] = value
                }
                keys = unpacked
            }
            // The number of round keys equals the number of cipherKey entries.
            val count = keys!!.size
            val roundKeys = IntArray(count)
            // The key entries are mapped again; these values are what gets copied into roundKeys.
            var source = cipherKey
            if (source != null) {
                val sourceCount = source.size
                val unpacked = IntArray(sourceCount)
                for (index in 0 until sourceCount) {
                    val entry = source[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry)
                        var method = MethodLoader.getCached(1032762726)
                        if (method == null) {
                            val packed = ExpandableListView.getPackedPositionForGroup(0)
                            val tag = (if (packed < 0L) -1 else if (packed == 0L) 0 else 1).toChar()
                            val nameLength = 19 - (ViewConfiguration.getEdgeSlop() shr 16)
                            val tableOffset = 2105 - (ViewConfiguration.getEdgeSlop() shr 16)
                            val base = (nameOffset + 5).toByte()
                            val zero = 0.toByte()
                            method = MethodLoader.load(tag, nameLength, tableOffset, -1449821567, false,
                                    decodeName(base, zero.toShort(), zero.toInt()), arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    unpacked[index] = value
                }
                source = unpacked
            }
            // Copies count mapped keys; both passes run over the same cipherKey, so the sizes
            // match.
            System.arraycopy(source, 0, roundKeys, 0, count)
            state.index = 0
            // state.index is advanced only by the helper called at the end of each block; decoding
            // ends once it reaches blocks.size.
            while (true) {
                var position = state.index
                if (position < blocks.size) {
                    stringState = (stringCounter + 67) % 128
                    val high = blocks[position]
                    // The high and low halves of the first int give chars 0 and 1, and those of
                    // the second int give chars 2 and 3; for example, 0x00410042 gives 'A' then
                    // 'B'.
                    val first = (high shr 16).toChar()
                    block[0] = first
                    val second = high.toChar()
                    block[1] = second
                    val third = (blocks[position + 1] shr 16).toChar()
                    block[2] = third
                    position++
                    val fourth = blocks[position].toChar()
                    block[3] = fourth
                    // The four chars are recombined into two 32-bit halves, left and right.
                    state.left = (first.code shl 16) + second.code
                    state.right = (third.code shl 16) + fourth.code
                    // swapKeys runs once before and once after each block, bracketing the 16
                    // rounds.
                    BlockState.swapKeys(roundKeys)
                    for (round in 0 until 16) {
                        // Each round XORs left with its round key and applies BlockState.round;
                        // the loaded helper combines that result with state, and its output
                        // becomes the new right while the old right becomes left.
                        state.left = state.left xor roundKeys[round]
                        val mixed = BlockState.round(state.left)
                        val value = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = state
                            args[2] = state
                            args[1] = mixed
                            args[0] = state
                            var method = MethodLoader.getCached(-1748636471)
                            if (method == null) {
                                val tag = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 48760).toChar()
                                val friction = ViewConfiguration.getScrollFriction()
                                val nameLength = (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 29
                                val tableOffset = Color.blue(0) + 2184
                                val base = (nameOffset + 2).toByte()
                                val zero = 0.toByte()
                                method = MethodLoader.load(tag, nameLength, tableOffset, 64889646, false,
                                        decodeName(base, zero.toShort(), zero.toInt()),
                                        arrayOf<Class<*>?>(Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java))
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        state.left = state.right
                        state.right = value
                    }
                    // After the rounds the halves are swapped and whitened with roundKeys[16] and
                    // roundKeys[17].
                    val left = state.left
                    val right = state.right
                    state.left = right
                    state.right = left
                    val lower = left xor roundKeys[16]
                    state.right = lower
                    val upper = right xor roundKeys[17]
                    state.left = upper
                    // The whitened halves are split back into four 16-bit chars, using an unsigned
                    // shift for the high parts.
                    block[0] = (upper ushr 16).toChar()
                    block[1] = upper.toChar()
                    block[2] = (lower ushr 16).toChar()
                    block[3] = lower.toChar()
                    BlockState.swapKeys(roundKeys)
                    val slot = state.index
                    // The block's four chars are written starting at twice the current state
                    // index.
                    chars[slot * 2] = block[0]
                    chars[slot * 2 + 1] = block[1]
                    chars[slot * 2 + 2] = block[2]
                    chars[slot * 2 + 3] = block[3]
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = MethodLoader.getCached(-735225165)
                        if (method == null) {
                            val friction = ViewConfiguration.getScrollFriction()
                            val tag = ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 32860).toChar()
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            val nameLength = 29 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val tableOffset = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 2270
                            val base = (-nameTable!![2]).toByte()
                            val zero = 0.toByte()
                            method = MethodLoader.load(tag, nameLength, tableOffset, 1077318996, false,
                                    decodeName(base, zero.toShort(), zero.toInt()), arrayOf<Class<*>?>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                // Only the first length chars are kept; length must not exceed chars.size, or the
                // String constructor throws.
                out[0] = String(chars, 0, length)
                return
            }
        }

        /**
         * Decodes an encrypted string, skipping its four leading key characters.
         */
        private fun decodeString(text: String?, length: Int, out: Array<Any?>) {
            val source: CharArray?
            if (text != null) {
                stringCounter = (stringState + 91) % 128
                source = text.toCharArray()
            } else {
                source = null
            }
            val state = StringState()
            // prepare turns the XORed key, the source chars and length into a working array whose
            // first four chars act as key chars.
            val chars = StringState.prepare(stringKey xor 0x75186722ab8e153dL, source, length)
            // Decoding starts after the four key chars.
            state.position = 4
            var step = stringState + 37
            while (true) {
                stringCounter = step % 128
                val position = state.position
                if (position >= chars.size) {
                    break
                }
                val index = position - 4
                state.index = index
                // Each char is XORed with one of the four key chars, chosen by position mod 4; for
                // example, position 6 uses chars[2].
                val mixed = (chars[position].code xor chars[position % 4].code).toLong()
                val offset = index.toLong()
                val key = stringKey
                // The loaded helper maps (mixed value, index, stringKey) to the decoded char.
                val decoded = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = offset
                    args[0] = mixed
                    var method = MethodLoader.getCached(-255990192)
                    if (method == null) {
                        val tag = ((android.os.Process.myTid() shr 22) + 42894).toChar()
                        val nameLength = 28 - View.resolveSize(0, 0)
                        val tableOffset = 1832 - TextUtils.lastIndexOf("", '0', 0)
                        val base = 0.toByte()
                        val same = base
                        val name = decodeName(base, same.toShort(), same.toInt())
                        val types = arrayOfNulls<Class<*>>(3)
                        val longType = Long::class.javaPrimitiveType
                        types[0] = longType
                        types[1] = longType
                        types[2] = longType
                        method = MethodLoader.load(tag, nameLength, tableOffset, 1688611255, false, name, types)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The decoded char overwrites its encoded form in place.
                chars[position] = decoded
                // This helper advances state.position; the loop ends when that reaches chars.size.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = MethodLoader.getCached(-522305788)
                    if (method == null) {
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val tag = (48759 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val nameLength = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 30
                        val tableOffset = 2184 - (ViewConfiguration.getTouchSlop() shr 8)
                        val zero = 0.toByte()
                        method = MethodLoader.load(tag, nameLength, tableOffset, 1959129315, false,
                                decodeName(55.toByte(), zero.toShort(), zero.toInt()), arrayOf<Class<*>?>(Any::class.java, Any::class.java))
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                step = stringState + 13
            }
            // The four key chars are dropped from the result.
            out[0] = String(chars, 4, chars.size - 4)
        }

        /**
         * Builds a member name from the name table.
         */
        private fun decodeName(base: Byte, half: Short, shift: Int): String {
            // With shift 0 and half 0, index starts at 3, the byte array has one slot and last is
            // 0.
            var index = 3 - shift * 4
            val doubled = half * 2
            // The first byte is 120 minus base; when the table is null, last minus index is
            // written instead.
            var current = 120 - base
            val table = nameTable
            val bytes = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position: Int
            if (table == null) {
                current = last + -index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = current.toByte()
                index++
                if (position == last) {
                    // This String constructor takes each byte as the low byte of a char whose high
                    // byte is 0.
                    return java.lang.String(bytes, 0).toString()
                }
                position++
                current += -table!![index]
            }
        }

        @JvmStatic
        fun initNameTable() {
            // Sets nameOffset to 13; decodeBlocks builds its decodeName bases as nameOffset + 5
            // and nameOffset + 2.
            nameTable = byteArrayOf()
            nameOffset = 13
        }
    }
}
