/*
 * Supplies one device parameter by reading a string from a value store under a key that
 * decryptString builds at call time. It returns a success holding that string, or a NULL_OR_BLANK
 * failure when the store yields null. The public constructor wraps the Application in an
 * ApplicationValueStore, while the private one accepts any ValueStore. decryptString runs a
 * per-character loop whose steps are Methods fetched from MethodCache, and decodeString rebuilds
 * the names used to load them from encodedBytes. The companion's counters and key fields are
 * shared by every instance and are reset once in the static initializer, before any call.
 */
package atd.provider

import android.app.Application
import android.media.AudioTrack
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration

import atd.cipher.CipherState
import atd.reflect.MethodCache

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterProvider
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

import java.lang.reflect.Method
import atd.source.ApplicationValueSource as ApplicationValueStore
import atd.source.ValueSource as ValueStore

/**
 * Device parameter provider that returns a string value read from the [ValueStore].
 */
class SdkReferenceNumberProvider private constructor(
    application: Application,
    private val store: ValueStore
) : DeviceParameterProvider() {
    /**
     * Delegates to the private constructor with a store backed by the given Application; the
     * application argument itself is not kept as a field.
     */
    constructor(application: Application) : this(
        application,
        ApplicationValueStore(
            application
        )
    )

    override fun provide(): DeviceParameterResult {
        // The stateA/stateB updates here and in both branches only move the shared counters; the
        // returned result depends only on what the store gives back.
        stateA = (stateB + 7) % 128
        // The key string is computed and interned on every call and then looked up in the store;
        // null is the only value treated as missing, so an empty or blank string still comes back
        // as a success.
        val sdkReferenceNumber: String? =
            store.getValue(decryptString((TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(), "", "\u0000\u0000\u0000\u0000", android.os.Process.getThreadPriority(0) + 20 shr 6, "").intern())
        val deviceParameterResult: DeviceParameterResult
        if (sdkReferenceNumber != null) {
            stateB = (stateA + 59) % 128
            deviceParameterResult = DeviceParameterResult.Success.StringValue(sdkReferenceNumber)
        } else {
            deviceParameterResult = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            stateB = (stateA + 105) % 128
        }
        return deviceParameterResult
    }

    companion object {
        /**
         * Delta table that decodeString walks; initEncoded sets it, and decryptString reads its
         * size when a step's Method has to be loaded.
         */
        private var encodedBytes: ByteArray? = null
        /**
         * opCounter and opStep are counters touched only by decryptString; opStep keeps its
         * initial 1 in this file, so decryptString's opIndex is always 8 and its even path runs.
         */
        private var opCounter = 0

        private var opStep = 1

        private var stateA = 0

        private var stateB = 1
        private var encodedSeed = 0
        /**
         * These key fields are set here and again by initKeys; decryptString folds all three into
         * each output char.
         */
        private var keyChar = 0xCF45.toChar()
        private var keyLong = 1071325886742184886L
        private var keyInt = -973945930

        /**
         * Runs once when the class is first used: it fills encodedBytes and resets the counters
         * and keys; stateA is 0 here, so counter is 27 and the branch below is not entered.
         */
        init {
            initEncoded()
            run {
                opCounter = 0
                opStep = 1
                stateA = 0
                stateB = 1
                initKeys()
                TextUtils.indexOf("", '0', 0, 0)
                Gravity.getAbsoluteGravity(0, 0)
                val counter = stateA + 27
                stateB = counter % 128
                if (counter % 2 == 0) {
                    58 / 0
                }
            }
        }

        fun initKeys() {
            keyLong = 1071325886742184886L
            keyInt = -973945930
            keyChar = 0xCF45.toChar()
        }

        fun initEncoded() {
            encodedBytes = byteArrayOf()
            encodedSeed = 108
        }

        // Decodes an obfuscated string; the cipher steps are loaded and invoked through reflection.
        private fun decryptString(key: Char, data: String, state: String, shift: Int, seed: String): String {
            val opIndex = opStep + 7
            opCounter = opIndex % 128
            if (opIndex % 2 != 0) {
                seed.toCharArray()
                throw NullPointerException()
            }
            // seedCopy and stateCopy are the mutable state the loop rewrites, filled from the seed
            // and state arguments.
            val seedChars = seed.toCharArray()
            opCounter = (opStep + 27) % 128
            val stateChars = state.toCharArray()
            val dataChars = data.toCharArray()
            val cipher = CipherState()
            val seedLength = seedChars.size
            val seedCopy = CharArray(seedLength)
            val stateLength = stateChars.size
            val stateCopy = CharArray(stateLength)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedLength)
            System.arraycopy(stateChars, 0, stateCopy, 0, stateLength)
            // The key char is mixed into the first seed char and shift is added to the third state
            // char, so the same data decodes differently for different key and shift values.
            seedCopy[0] = (seedCopy[0].code xor key.code).toChar()
            stateCopy[2] = (stateCopy[2].code + shift.toChar().code).toChar()
            val dataLength = dataChars.size
            // The output has exactly as many chars as data, and cipher.index is the shared cursor
            // that the reflected steps receive through the cipher state.
            val result = CharArray(dataLength)
            cipher.index = 0
            while (cipher.index < dataLength) {
                try {
                    // Each step asks MethodCache by its numeric id and loads the Method only when
                    // the lookup gives null; the name passed to load is rebuilt by decodeString,
                    // and the Method is invoked as a static call.
                    val first = ((MethodCache.lookup(-779925736) ?: run {
                        val lengthByte = encodedBytes!!.size.toByte()
                        val shiftedByte = (lengthByte - 4).toByte()
                        MethodCache.load(
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                            35 - Gravity.getAbsoluteGravity(0, 0),
                            (android.os.Process.myTid() shr 22) + 1225,
                            1167624447, false,
                            decodeString(lengthByte.toInt(), shiftedByte, shiftedByte.toInt()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }) as Method).invoke(null, cipher) as Int
                    // first and second are Int results taken from the cipher state and used as
                    // indexes into stateCopy (four chars here) and seedCopy, so they must fall
                    // inside those arrays.
                    val second = ((MethodCache.lookup(1410421110) ?: MethodCache.load(
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        22 - TextUtils.lastIndexOf("", '0'),
                        2322 - TextUtils.getTrimmedLength(""),
                        -1073045871, false,
                        decodeString(2, 0, 0),
                        arrayOf<Class<*>>(Any::class.java)
                    )) as Method).invoke(null, cipher) as Int
                    // The seed char at index mod 4, times 32718, and the state char at first are
                    // passed to a third step that returns nothing; its effect stays in the cipher
                    // state.
                    val scaled = seedCopy[cipher.index % 4].code * 32718
                    val stateChar = stateCopy[first]
                    ((MethodCache.lookup(1159197049) ?: run {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val maxVolume = AudioTrack.getMaxVolume()
                        MethodCache.load(
                            ((if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1).toChar(),
                            36 - TextUtils.indexOf("", '0'),
                            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 2523,
                            -787726690, false,
                            decodeString(3, 0, 0),
                            arrayOf<Class<*>>(Any::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }) as Method).invoke(null, cipher, scaled, stateChar.code)
                    // A fourth step combines the scaled seed char at second with a state char, and
                    // its Char result replaces stateCopy[second].
                    val scaledSecond = seedCopy[second].code * 32718
                    val stateCharSecond = stateCopy[first]
                    stateCopy[second] = ((MethodCache.lookup(-1901594723) ?: run {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        MethodCache.load(
                            (4109 - KeyEvent.keyCodeFromString("")).toChar(),
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 61,
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 1586,
                            448542842, false,
                            decodeString(0, 0, 0),
                            arrayOf<Class<*>>(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!)
                        )
                    }) as Method).invoke(null, scaledSecond, stateCharSecond.code) as Char
                    // cipher.value, as the steps above leave it, becomes the new seed char at
                    // second and is the keystream char for this position.
                    seedCopy[second] = cipher.value
                    val position = cipher.index
                    // The output char is the data char xored with that keystream char and with the
                    // three key fields, each first xored with the same 64-bit mask; keyInt is
                    // narrowed to 32 bits and keyChar to 16 bits before mixing, and only the low
                    // 16 bits of the total are kept.
                    result[position] = ((seedCopy[second].code xor dataChars[position].code).toLong()
                            xor (keyLong xor 0xEDE1D37C5F2C3B6L)
                            xor (keyInt.toLong() xor 0xEDE1D37C5F2C3B6L).toInt().toLong()
                            xor (keyChar.code.toLong() xor 0xEDE1D37C5F2C3B6L).toInt().toChar().code.toLong()).toInt().toChar()
                    // The cursor is advanced here after each char, so the loop makes one pass per
                    // data char.
                    cipher.index = position + 1
                } catch (e: Throwable) {
                    // Reflective calls wrap the real failure; rethrow it unwrapped.
                    throw e.cause ?: e
                }
            }
            return String(result)
        }

        /**
         * Builds a byte string of b*4+1 bytes: the first byte is 118-i, and each later byte adds
         * the next delta from encodedBytes, read from index 4-2*i1 onward; when encodedBytes is
         * null, the first byte is last plus that start index instead.
         */
        private fun decodeString(i: Int, b: Byte, i1: Int): String {
            var value = 118 - i
            var index = 4 - i1 * 2
            val last = b * 4
            val source = encodedBytes
            val out = ByteArray(last + 1)
            var pos: Int
            if (source == null) {
                val start = index
                index++
                value = last + start
                pos = 0
            } else {
                pos = 0
            }
            while (true) {
                out[pos] = value.toByte()
                val next = pos + 1
                // Returns right after writing position last, so exactly last deltas are read from
                // source.
                if (pos == last) {
                    // Each byte maps to the char with the same low eight bits.
                    return String(out, Charsets.ISO_8859_1)
                }
                val delta = source!![index]
                index++
                value += delta
                pos = next
            }
        }
    }
}
