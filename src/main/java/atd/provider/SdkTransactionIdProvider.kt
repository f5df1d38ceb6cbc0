/*
 * Supplies a boolean device parameter: provide decrypts a key, reads its string from the value
 * store and parses it with ParameterValues.parseBoolean. A NULL_OR_BLANK failure comes back when
 * the value is null or does not parse. decryptString hands the data and a masked key to
 * KeyedCipherState.prepare, then rewrites each char after a four-char header through two Methods
 * fetched from MethodCache. The companion holds the counters and key shared by all instances,
 * reset once by the static initializer.
 */
package atd.provider

import android.app.Application
import android.graphics.ImageFormat
import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration

import androidx.concurrent.futures.a_2

import atd.cipher.CipherState as KeyedCipherState
import atd.reflect.MethodCache

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterProvider
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.ParameterValues

import java.lang.reflect.Method
import atd.source.ApplicationValueSource as ApplicationValueStore
import atd.source.ValueSource as ValueStore

/**
 * Device parameter provider that returns a boolean value parsed from the [ValueStore].
 */
class SdkTransactionIdProvider private constructor(
    application: Application,
    private val store: ValueStore
) : DeviceParameterProvider() {
    companion object {
        /**
         * Delta table read by decodeString, set by initEncoded.
         */
        private var encodedBytes: ByteArray? = null
        private var opCounter: Int = 0
        private var opStep:Int = 1
        private var stateA:Int = 0
        private var stateB:Int = 1
        private var encodedSeed:Int = 0
        /**
         * Passed as-is to the per-char step, and xored with a mask when passed to
         * KeyedCipherState.prepare.
         */
        private var keyLong:Long = -6510238409634892023L
        init{
            this.initEncoded()
            run {
                opCounter = 0
                opStep = 1
                stateA = 0
                stateB = 1
                this.initKeys()
                ViewConfiguration.getTapTimeout()
                // stateA is 0 at this point, so stateB starts at 59.
                stateB = (stateA + 59) % 128
            }
        }
        fun initKeys() {
            keyLong = -6510238409634892023L
        }
        fun initEncoded() {
            encodedBytes = byteArrayOf()
            encodedSeed = 229
        }

        // Decodes an obfuscated string; each step is loaded and invoked through reflection.
        private fun decryptString(data: String, shift: Int): String {
            // opStep starts odd and each loop pass leaves it odd (opCounter = opStep+11 is even,
            // then opStep = opCounter+105 is odd), so opIndex is always even and the else path
            // runs.
            val opIndex = opStep + 17
            opCounter = opIndex % 128
            val chars: CharArray
            if (opIndex % 2 != 0) {
                chars = data.toCharArray()
                88 / 0
            } else {
                chars = data.toCharArray()
            }
            val cipher = KeyedCipherState()
            // prepare returns the char array to rewrite; its first four chars act as a header that
            // is only read, so rewriting starts at index 4.
            val decoded = KeyedCipherState.prepare(keyLong xor 0x75186722ab8e153dL, chars, shift)
            cipher.index = 4
            opCounter = (opStep + 11) % 128
            // This loop never writes cipher.index itself, so ending it depends on the reflected
            // steps moving the cursor forward.
            while (true) {
                val position = cipher.index
                if (position >= decoded.size) {
                    break
                }
                opStep = (opCounter + 105) % 128
                // offset is the position within the output and is stored on the cipher state; for
                // position 6, offset is 2 and the char is mixed with header char 2.
                val offset = position - 4
                cipher.offset = offset
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val offsetLong = offset.toLong()
                val key = keyLong
                try {
                    // The first step takes the header-mixed char, the offset and keyLong as three
                    // long values and returns the char that replaces decoded[position]; the second
                    // step then receives the cipher state twice.
                    decoded[position] = ((MethodCache.lookup(-255990192) ?: run {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        MethodCache.load(
                            (View.combineMeasuredStates(0, 0) + 42894).toChar(),
                            (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1) + 27,
                            1832 - ImageFormat.getBitsPerPixel(0),
                            1688611255, false,
                            decodeString(0, 0, 1),
                            arrayOf<Class<*>>(Long::class.java, Long::class.java, Long::class.java)
                        )
                    }) as Method).invoke(null, mixed, offsetLong, key) as Char
                    ((MethodCache.lookup(-522305788) ?: MethodCache.load(
                        (48760 - (android.os.Process.myPid() shr 22)).toChar(),
                        30 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        2184 + (ViewConfiguration.getPressedStateDuration() shr 16),
                        1959129315, false,
                        decodeString(0, 0, 0),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )) as Method).invoke(null, cipher, cipher)
                } catch (e: Throwable) {
                    // Reflective calls wrap the real failure; rethrow it unwrapped.
                    throw e.cause ?: e
                }
            }
            // Drops the four header chars, so the result has decoded.size - 4 chars.
            return String(decoded, 4, decoded.size - 4)
        }

        /**
         * Builds 1-2*i bytes: the first is b*55+65 and each later byte subtracts the next delta
         * from encodedBytes, starting at index 3-3*s; for i = 0 only that first byte is written
         * and no delta is read.
         */
        private fun decodeString(s: Short, i: Int, b: Byte): String {
            var index = 3 - s * 3
            val doubled = i * 2
            val source = encodedBytes
            var value = b * 55 + 65
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var pos: Int
            if (source == null) {
                var next = index
                next++
                pos = 0
                value = -index + last
                index = next
            } else {
                pos = 0
            }
            while (true) {
                out[pos] = value.toByte()
                if (pos == last) {
                    // Each byte maps to the char with the same low eight bits.
                    return String(out, Charsets.ISO_8859_1)
                }
                val delta = source!![index]
                pos++
                index++
                value = -delta + value
            }
        }
    }
    /**
     * Wraps the Application in an ApplicationValueStore; the application itself is not stored.
     */
    constructor(application: Application) : this(
        application,
        ApplicationValueStore(
            application
        )
    )
    override fun provide(): DeviceParameterResult {
        val value: String?
        val counter = stateA + 75
        stateB = counter % 128
        // stateA stays 0 in this file, so counter is always 75, stateB becomes 75 and the else
        // branch runs, passing getKeyRepeatDelay() shr 16 as the shift.
        if (counter % 2 == 0) {
            value = this.store.getValue(decryptString("", ViewConfiguration.getKeyRepeatDelay() % 6).intern())
        } else {
            value = this.store.getValue(decryptString("", ViewConfiguration.getKeyRepeatDelay() shr 16).intern())
        }
        // Only null is rejected here; a blank string goes on to parseBoolean, and a null result
        // from it also maps to NULL_OR_BLANK.
        if (value == null) {
            return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        }
        val parsed = ParameterValues.parseBoolean(value)
        if (parsed != null) {
            val next = stateA + 95
            stateB = next % 128
            // next is always 95 because stateA is 0, so this branch is skipped and a_2.f(parsed)
            // is returned.
            if (next % 2 == 0) {
                DeviceParameterResult.Success.BooleanValue(parsed)
                throw NullPointerException()
            }
            return a_2.f(parsed)
        }
        return DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    }
}
