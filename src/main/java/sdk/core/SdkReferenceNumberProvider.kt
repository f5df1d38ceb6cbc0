/*
 * Supplies a per-installation reference string: the first read creates a random UUID, encodes it
 * with ValueCodec and saves it in the DeviceDataStore, and later reads load that stored text and
 * decode it. The store keys come from decodeString, a 16-round block routine whose round functions
 * are fetched by reflection through MethodCache. describe() goes through dispatch to
 * readEncryptedAsset, which opens an asset through a reflectively found method, wraps it in a
 * decrypting stream keyed from sdkKey and returns its UTF-8 text. The companion initializer must
 * fill the tables and keys before any decode call reads them, and the shared counters stateA,
 * stateB, indexA and indexB change on most calls and choose between branches.
 */
package sdk.core

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.encoding.XorCodec as ValueCodec
import atd.cipher.CipherState as BlockState
import atd.reflect.MethodCache
import sdk.crypto.DecryptingInputStream
import sdk.crypto.StreamAdapter
import sdk.storage.DeviceDataStore
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.util.UUID
import kotlin.text.Charsets

class SdkReferenceNumberProvider(context: Context, deviceData: DeviceDataStore) {
    /**
     * The application context is stored instead of the passed context, so the provider does not
     * keep a shorter-lived context alive; both storage calls and asset access go through it.
     */
    private val appContext: Context = context.applicationContext
    private val deviceData: DeviceDataStore = deviceData

    /**
     * Has only a private no-argument constructor and a Byte constructor that delegates to it; the
     * companion initializer builds one and discards it.
     */
    class Marker private constructor() {
        constructor(b: Byte) : this()
    }

    // Reads the stored value, generating and storing a new one when none exists yet.
    val sdkReferenceNumber: String
        get() {
            // The parity of stateA + 63 picks the branch; for example stateA = 0 gives 63, which
            // is odd, so the else branch runs and stateB becomes 63. The second decodeString
            // argument sets how many characters of the decoded key string are kept.
            var sDKReferenceNumber: String?
            val i = stateA + 63
            stateB = i % 128
            if (i % 2 == 0) {
                sDKReferenceNumber = deviceData.load(appContext, decodeString(intArrayOf(), 16 % ExpandableListView.getPackedPositionChild(1L)).intern())
                // A null load means nothing has been stored yet; generateAppId then saves a new
                // value and returns it in the same encoded form that load would have returned, so
                // both paths reach the decode step with encoded text.
                if (sDKReferenceNumber == null) {
                    sDKReferenceNumber = generateAppId()
                    stateB = (stateA + 41) % 128
                }
            } else {
                sDKReferenceNumber = deviceData.load(appContext, decodeString(intArrayOf(), 30 - ExpandableListView.getPackedPositionChild(0L)).intern())
                if (sDKReferenceNumber == null) {
                    sDKReferenceNumber = generateAppId()
                    stateB = (stateA + 41) % 128
                }
            }
            // The stored text is whatever ValueCodec.encode produced in generateAppId, so decoding
            // here hands the caller the counterpart of that encoding.
            val decodedReference = ValueCodec.decode(sDKReferenceNumber)
            return decodedReference
        }

    /**
     * Each call makes a fresh random UUID, so calling it again would replace the stored value; the
     * getter only calls it after a null load.
     */
    private fun generateAppId(): String {
        val sDKAppID: String
        val i = stateB + 103
        stateA = i % 128
        if (i % 2 != 0) {
            sDKAppID = ValueCodec.encode(UUID.randomUUID().toString())
            deviceData.save(appContext, decodeString(intArrayOf(), Color.argb(0, 1, 0, 1) * 80).intern(), sDKAppID)
        } else {
            sDKAppID = ValueCodec.encode(UUID.randomUUID().toString())
            deviceData.save(appContext, decodeString(intArrayOf(), 31 - Color.argb(0, 0, 0, 0)).intern(), sDKAppID)
        }
        val i2 = stateB + 95
        stateA = i2 % 128
        if (i2 % 2 != 0) {
            throw NullPointerException()
        }
        return sDKAppID
    }

    /**
     * Despite the name, the result is the decrypted text of an asset: dispatch ignores its three
     * integer arguments and passes the array straight to readEncryptedAsset, which expects this
     * provider at index 0.
     */
    fun describe(): String {
        return dispatch(arrayOf<Any?>(this), 522970737, -522970737, System.identityHashCode(this)) as String
    }

    @Throws(IOException::class)
    private fun wrapStream(inputStream: InputStream, keySeed: Int, variant: Short): InputStream {
        // The two 32-bit stream keys are the high and low halves of sdkKey, each XORed with
        // keySeed; for example, a key of 0x0000000100000002 with seed 3 gives keys[0] = 2 and
        // keys[1] = 1.
        val keys = IntArray(2)
        val key = sdkKey
        keys[0] = (key ushr 32).toInt() xor keySeed
        keys[1] = keySeed xor key.toInt()
        // DecryptingInputStream also reads keyPosA, keyArray and keyCount from the companion, so
        // initStreamKey must have run before any stream is wrapped.
        val wrapped = StreamAdapter(DecryptingInputStream(inputStream, keys, keyPosA, keyArray, variant, keyCount))
        stateA = (stateB + 81) % 128
        return wrapped
    }

    companion object {
        /**
         * Byte source for decodeName, whose size also serves as the seed for the single-character
         * names built inside decodeString.
         */
        private var stringKeyBytes: ByteArray? = null
        private var stringKeyOffset = 0
        /**
         * 64-bit key split into two halves by wrapStream.
         */
        private var sdkKey = 0L
        /**
         * Delta table for decodeBytes; readEncryptedAsset reads seeds and offsets from fixed
         * positions in it, so it must be long enough for those indices.
         */
        private var encodedBytes: ByteArray? = null
        /**
         * Round keys for decodeString; each entry is passed through a reflective method before
         * use, and at least 18 entries are needed because the final step reads keys[16] and
         * keys[17].
         */
        private var encodedInts: IntArray? = null
        private var seedA = 0
        private var keyPosA = 0
        private var keyArray: ByteArray? = null
        private var keyCount = 0
        private var indexA = 0
        private var indexB = 0
        /**
         * Counters kept modulo 128 whose parity selects branches in the getter, generateAppId,
         * readEncryptedAsset and the initializer.
         */
        private var stateA = 0
        private var stateB = 0

        init {
            // The string key table is filled before anything else, then the counters are reset,
            // then the byte table, round keys and stream key are set; initStreamKey changes stateA
            // and stateB again after the reset.
            seedA = 0
            initStringKey()
            indexA = 0
            indexB = 1
            stateA = 0
            stateB = 1
            initEncodedBytes()
            initEncodedInts()
            initStreamKey()
            ViewConfiguration.getKeyRepeatDelay()
            Marker(0.toByte())
            val i = stateA + 73
            stateB = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
        }

        // Decrypts a string packed as pairs of ints, two characters per int, using the round keys.
        private fun decodeString(data: IntArray, outputLength: Int): String {
            val state = BlockState()
            val block = CharArray(4)
            val output = CharArray(data.size * 2)
            // First pass: every encodedInts entry is replaced by the result of the reflective
            // method with id 1032762726.
            var sizeKeys = encodedInts
            if (sizeKeys != null) {
                val length = sizeKeys.size
                val converted = IntArray(length)
                var index = 0
                // On an odd check the value is stored without advancing, so index only moves
                // forward on an even check; check depends on indexB, which this loop does not
                // change.
                while (index < length) {
                    val check = indexB + 23
                    indexA = check % 128
                    if (check % 2 != 0) {
                        val source = sizeKeys[index]
                        val value = try {
                            // MethodCache.get returns a cached Method or null; only on null is it
                            // loaded, with arguments built from platform calls that come out as
                            // char 0, 19 and 2105 when the scroll friction is positive.
                            var method = MethodCache.get(1032762726)
                            if (method == null) {
                                val pointLength = PointF.length(0.0f, 0.0f)
                                val first = (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1).toChar()
                                val second = TextUtils.getCapsMode("", 0, 0) + 19
                                val friction = ViewConfiguration.getScrollFriction()
                                val third = (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 2104
                                val zero: Byte = 0
                                method = MethodCache.load(first, second, third, -1449821567, false,
                                    decodeName(zero.toShort(), (zero - 1).toShort(), stringKeyBytes!!.size.toByte().toInt()),
                                    arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                            }
                            (method as Method).invoke(null, source) as Int
                        } catch (e: Throwable) {
                            // Reflective invoke wraps thrown exceptions, so the cause is rethrown
                            // to let callers see the underlying exception.
                            throw e.cause ?: e
                        }
                        converted[index] = value
                        continue
                    }
                    val source = sizeKeys[index]
                    val value = try {
                        var method = MethodCache.get(1032762726)
                        if (method == null) {
                            val first = Color.green(0).toChar()
                            val second = TextUtils.indexOf("", '0', 0) + 20
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val third = 2106 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
                            val zero: Byte = 0
                            method = MethodCache.load(first, second, third, -1449821567, false,
                                decodeName(zero.toShort(), (zero - 1).toShort(), stringKeyBytes!!.size.toByte().toInt()),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                        }
                        (method as Method).invoke(null, source) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                    index++
                }
                sizeKeys = converted
            }
            // sizeKeys and sourceKeys are built from encodedInts in the same way, so keys gets
            // exactly as many entries as the copy below supplies.
            val keyLength = sizeKeys!!.size
            val keys = IntArray(keyLength)
            var sourceKeys = encodedInts
            if (sourceKeys != null) {
                val converted = IntArray(sourceKeys.size)
                for (index in converted.indices) {
                    val source = sourceKeys[index]
                    val value = try {
                        var method = MethodCache.get(1032762726)
                        if (method == null) {
                            val first = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar()
                            val second = 19 - (ViewConfiguration.getTapTimeout() shr 16)
                            val third = (ViewConfiguration.getLongPressTimeout() shr 16) + 2105
                            val zero: Byte = 0
                            method = MethodCache.load(first, second, third, -1449821567, false,
                                decodeName(zero.toShort(), (zero - 1).toShort(), stringKeyBytes!!.size.toByte().toInt()),
                                arrayOf<Class<*>?>(Int::class.javaPrimitiveType))
                        }
                        (method as Method).invoke(null, source) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[index] = value
                }
                sourceKeys = converted
            }
            System.arraycopy(sourceKeys, 0, keys, 0, keyLength)
            state.index = 0
            // The loop ends only when state.index reaches data.size; nothing in this method
            // advances state.index except the reflective call at the end of each block, which
            // receives state.
            while (true) {
                val blockIndex = state.index
                if (blockIndex < data.size) {
                    indexB = (indexA + 59) % 128
                    // Each block is two ints read as four 16-bit chars, high half first; for
                    // example 0x00410042 gives 'A' then 'B'.
                    val firstWord = data[blockIndex]
                    val c = (firstWord shr 16).toChar()
                    block[0] = c
                    val c2 = firstWord.toChar()
                    block[1] = c2
                    val c3 = (data[blockIndex + 1] shr 16).toChar()
                    block[2] = c3
                    val c4 = data[blockIndex + 1].toChar()
                    block[3] = c4
                    state.left = (c.code shl 16) + c2.code
                    state.right = (c3.code shl 16) + c4.code
                    // The same swapKeys call is made again after the rounds, so keys passes
                    // through it twice per block.
                    BlockState.swapKeys(keys)
                    // Each round XORs the left half with keys[round], mixes it, lets the
                    // reflective function compute the new right half from state and the mixed
                    // value, and moves the old right half to the left.
                    for (round in 0 until 16) {
                        state.left = state.left xor keys[round]
                        val mixed = BlockState.mix(state.left)
                        val result = try {
                            val args = arrayOf<Any?>(state, mixed, state, state)
                            var method = MethodCache.get(-1748636471)
                            if (method == null) {
                                val first = (48759 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                                val second = (ViewConfiguration.getFadingEdgeLength() shr 16) + 30
                                val third = 2183 - ImageFormat.getBitsPerPixel(0)
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                method = MethodCache.load(first, second, third, 64889646, false,
                                    decodeName(zero.toShort(), minusOne.toShort(), (-minusOne).toByte().toInt()),
                                    arrayOf<Class<*>?>(Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java))
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        state.left = state.right
                        state.right = result
                    }
                    // After the last round the halves are exchanged once more and whitened with
                    // keys[16] and keys[17].
                    val previousLeft = state.left
                    val previousRight = state.right
                    state.left = previousRight
                    state.right = previousLeft
                    val newRight = previousLeft xor keys[16]
                    state.right = newRight
                    val newLeft = previousRight xor keys[17]
                    state.left = newLeft
                    // The output halves are split back into four chars at position*2 through
                    // position*2 + 3, which fits because output holds two chars per input int.
                    block[0] = (newLeft ushr 16).toChar()
                    block[1] = newLeft.toChar()
                    block[2] = (newRight ushr 16).toChar()
                    block[3] = newRight.toChar()
                    BlockState.swapKeys(keys)
                    val position = state.index
                    output[position * 2] = block[0]
                    output[position * 2 + 1] = block[1]
                    output[position * 2 + 2] = block[2]
                    output[position * 2 + 3] = block[3]
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = MethodCache.get(-735225165)
                        if (method == null) {
                            val first = (32861 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                            val friction = ViewConfiguration.getScrollFriction()
                            val second = (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 27
                            val third = TextUtils.lastIndexOf("", '0') + 2272
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            method = MethodCache.load(first, second, third, 1077318996, false,
                                decodeName(zero.toShort(), minusOne.toShort(), (minusOne + 1).toByte().toInt()),
                                arrayOf<Class<*>?>(Any::class.java, Any::class.java))
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Returns the first outputLength chars, so outputLength must not exceed twice
                    // data.size or the String constructor throws.
                    return String(output, 0, outputLength)
                }
            }
        }

        // Rebuilds a string from running byte offsets in the encoded byte table.
        private fun decodeBytes(seed: Int, offset: Short, length: Int): String {
            // The first byte is 111 - seed*14, and each later byte is the previous one plus the
            // next table byte minus one, read from offset + 4 onward; for example, seed 0 with
            // deltas 1 and 2 gives 111, 111, 112. The result has length + 4 bytes.
            var value = 111 - seed * 14
            val source = encodedBytes
            var position = offset + 4
            val result = ByteArray(length + 4)
            val last = length + 3
            var index = 0
            if (source == null) {
                position++
                value = value + last - 1
            }
            while (true) {
                result[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the string length equals
                    // the byte count.
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                val delta = source!![position]
                position++
                value = value + delta - 1
            }
        }

        // Rebuilds a reflective method name from the string key bytes.
        private fun decodeName(start: Short, offset: Short, seed: Int): String {
            val source = stringKeyBytes
            // The output length is 1 - start*4 and the first byte is 106 - seed; every caller
            // passes start 0, so the loop stops after the first byte and the name is the single
            // character 106 minus seed.
            var value = 106 - seed
            val scaled = start * 4
            var position = offset + 4
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = 0
            if (source == null) {
                value = last + value
            }
            while (true) {
                result[index] = value.toByte()
                position++
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                value += source!![position]
            }
        }

        // Opens an asset through reflection and returns its decrypted text.
        private fun readEncryptedAsset(args: Array<Any?>): Any {
            // args[0] must be a SdkReferenceNumberProvider; any other value makes the cast throw
            // ClassCastException.
            val provider = args[0] as SdkReferenceNumberProvider
            val i = stateA + 95
            stateB = i % 128
            val assets: AssetManager
            val assetName: String
            if (i % 2 == 0) {
                assets = provider.appContext.assets
                val bytes = encodedBytes
                // The asset name's seed, offset and length are read from fixed indices of
                // encodedBytes, and each branch reads different indices.
                assetName = decodeBytes(bytes!![47].toInt(), bytes[17].toShort(), (-bytes[118]).toByte().toInt())
            } else {
                assets = provider.appContext.assets
                val bytes = encodedBytes
                assetName = decodeBytes(bytes!![33].toInt(), bytes[10].toShort(), (-bytes[16]).toByte().toInt())
            }
            val stream = try {
                val bytes = encodedBytes
                val classSeed = bytes!![33]
                // With seedA set to 89 by initEncodedBytes, 89 and 0x2e is 8, so the class name
                // uses offset 8 and length 8 or 0x14, which is 28.
                val classOffset = (seedA and 0x2e).toByte()
                val className = decodeBytes(classSeed.toInt(), classOffset.toShort(), (classOffset.toInt() or 0x14).toByte().toInt())
                val assetClass = Class.forName(className)
                val methodSeed = bytes[10]
                val methodName = decodeBytes(methodSeed.toInt(), (methodSeed.toInt() or 0x27).toByte().toShort(), methodSeed.toInt())
                // The class is resolved by name and its one-String-argument method is invoked on
                // the app's AssetManager with the asset name, giving the raw InputStream.
                assetClass.getMethod(methodName, String::class.java).invoke(assets, assetName) as InputStream
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The variant is 16 because Drawable.resolveOpacity returns its first argument when
            // both are equal, here 0.
            val decrypted = provider.wrapStream(stream, 1032025680 - KeyEvent.keyCodeFromString(""), (16 - Drawable.resolveOpacity(0, 0)).toShort())
            // Reads the whole decrypted stream as UTF-8 with an 8 KB buffer; use closes the reader
            // and, through it, the wrapped streams.
            val text = BufferedReader(InputStreamReader(decrypted, Charsets.UTF_8), 8192).use { it.readText() }
            val i1 = stateA + 77
            stateB = i1 % 128
            if (i1 % 2 == 0) {
                val trap = 47 / 0
            }
            return text
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, salt: Int, negatedSalt: Int, identityHash: Int): Any? {
            return readEncryptedAsset(args)
        }

        @JvmStatic
        fun initEncodedInts() {
            encodedInts = intArrayOf()
        }

        @JvmStatic
        fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            // seedA feeds the class-name offset computed in readEncryptedAsset.
            seedA = 89
        }

        @JvmStatic
        fun initStreamKey() {
            stateB = (stateA + 37) % 128
            val i = stateB
            sdkKey = 980610890462312375L
            keyPosA = 0
            // keyCount and keyPosA are passed unchanged into DecryptingInputStream by wrapStream.
            keyCount = 2
            stateA = (i + 3) % 128
        }

        @JvmStatic
        fun initStringKey() {
            stringKeyBytes = byteArrayOf()
            stringKeyOffset = 22
        }
    }
}
