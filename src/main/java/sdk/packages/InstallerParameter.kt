/*
 * Reports the package name of the installer of the running app as a string result. From API level
 * 30 it asks getInstallSourceInfo directly. On older releases it builds a class name and a method
 * name with decrypt and calls that method through reflection on the package manager. decrypt works
 * on two-char blocks over 16 rounds, and each half-round is computed by a static method obtained
 * from MethodLoader, whose name comes from lookupName and nameBytes. A null installer from either
 * branch becomes a NULL_OR_BLANK failure.
 */
package sdk.packages

import android.app.Application
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration

import atd.cipher.CipherState
import atd.reflect.MethodCache as MethodLoader

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID

import java.lang.reflect.Method

internal class InstallerParameter(private val application: Application) : getSDKAppID() {

    /**
     * Only null is treated as missing, so an empty installer name would still be wrapped as a
     * StringValue.
     */
    override fun getDeviceData(): DeviceParameterResult = application.packageManager.let { packageManager ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(application.packageName).installingPackageName
        } else {
            // Older releases: the lookup goes through reflection with encrypted class and method names
            val packageName = application.packageName
            // Exceptions are not turned into a Failure result; they propagate out of
            // getDeviceData.
            try {
                val arguments = arrayOf<Any?>(packageName)
                // One-slot arrays act as output parameters, since decrypt writes its String into
                // result[0] and returns nothing.
                val className = arrayOfNulls<Any>(1)
                // For any key repeat delay below 65536 the shift gives 0, so the length passed is
                // 33.
                decrypt("", 33 - (ViewConfiguration.getKeyRepeatDelay() shr 16), className)
                val managerClass = Class.forName(className[0] as String)
                val methodName = arrayOfNulls<Any>(1)
                // Likewise the shifted fade duration is 0 for values below 65536, giving a length
                // of 23.
                decrypt("", (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 23, methodName)
                // The method is looked up with a single String parameter and invoked on the
                // package manager instance with the app's package name.
                managerClass.getMethod(methodName[0] as String, String::class.java)
                    .invoke(packageManager, *arguments) as String?
            } catch (e: Throwable) {
                // Unwrapping the cause makes an InvocationTargetException surface as the exception
                // the invoked method itself threw.
                throw e.cause ?: e
            }
        }
    }
        ?.let { DeviceParameterResult.Success.StringValue(it) }
        ?: DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)

    companion object {
        // KEY_0 and KEY_2 are only used after an xor with a 64-bit constant and truncation to 16
        // bits, while KEY_1 and KEY_3 go to the loaded method unchanged.
        private const val KEY_0 = '\u7735'
        private const val KEY_1 = '\u99bd'
        private const val KEY_2 = '\u41bb'
        private const val KEY_3 = '\u14da'

        // With a length of 0, lookupName returns before it ever reads this array.
        private val nameBytes: ByteArray? = byteArrayOf()

        // Decrypts text in two-char blocks over 16 rounds; each half-round runs through a method loaded by reflection
        private fun decrypt(text: String, length: Int, result: Array<Any?>) {
            val input = text.toCharArray()
            val state = CipherState()
            val output = CharArray(input.size)
            state.index = 0
            val block = CharArray(2)
            // state.index is set nowhere else in this function, so the loop advances only through
            // the method invoked with state at the end of each block.
            while (state.index < input.size) {
                val start = state.index
                block[0] = input[start]
                // Each block reads index and index plus one, so the input is expected to hold an
                // even number of chars.
                block[1] = input[start + 1]
                // sum falls by 40503 per round in Int arithmetic, from 58224 in round 0 to 58224 -
                // 15 * 40503 = -549321 in round 15.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (KEY_2.code.toLong() xor 0x5aec7b2170c3abafL).toInt().toChar().code)
                    // A char code is at most 65535, so shifting right by 5 gives a value from 0 to
                    // 2047.
                    val shiftedLeft = left.code ushr 5
                    val newRight = try {
                        // Both half-rounds ask for the same cache id and call load only when the
                        // cache returns null.
                        var method = MethodLoader.getCached(-1357214378)
                        if (method == null) {
                            method = MethodLoader.load(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                                KeyEvent.keyCodeFromString("") + 35,
                                (ViewConfiguration.getLongPressTimeout() shr 16) + 1290,
                                989938353,
                                false,
                                lookupName(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, right.code, mixedLeft, shiftedLeft, KEY_3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the second half-round, so mixedRight is
                    // computed from the new value.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (KEY_0.code.toLong() xor 0x5aec7b2170c3abafL).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val newLeft = try {
                        var method = MethodLoader.getCached(-1357214378)
                        if (method == null) {
                            method = MethodLoader.load(
                                (-1 - TextUtils.indexOf("", '0')).toChar(),
                                Process.getGidForName("") + 36,
                                ((Process.getThreadPriority(0) + 20) shr 6) + 1290,
                                989938353,
                                false,
                                lookupName(0, 0, 0),
                                arrayOf<Class<*>>(Int::class.java, Int::class.java, Int::class.java, Int::class.java)
                            )
                        }
                        (method as Method).invoke(null, currentLeft.code, mixedRight, shiftedRight, KEY_1.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                // The finished block goes back to the same two positions it was read from.
                val position = state.index
                output[position] = block[0]
                output[position + 1] = block[1]
                try {
                    // This call uses a different cache id and is passed state as both arguments;
                    // it is the only step that can move state.index on.
                    var method = MethodLoader.getCached(1082251645)
                    if (method == null) {
                        method = MethodLoader.load(
                            (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 30,
                            Color.green(0) + 2443,
                            -728099174,
                            false,
                            lookupName(0, 0, 1),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, and the String constructor throws if length
            // exceeds the output size.
            result[0] = String(output, 0, length)
        }

        // Builds the name handed to the method loader from nameBytes
        private fun lookupName(start: Byte, length: Int, base: Short): String {
            // base picks the first byte value: 0 gives 122, and 1 gives 70.
            var value = 122 - base * 52
            // bytes has last + 1 slots, so a length of 0 yields a one-byte string.
            val last = length * 2
            var position = 4 - start * 3
            val source = nameBytes
            val bytes = ByteArray(last + 1)
            var index: Int
            // When nameBytes is null, value is reset to position minus last and the read position
            // moves forward by one.
            if (source == null) {
                var next = position
                index = 0
                next++
                value = position + -last
                position = next
            } else {
                index = 0
            }
            while (true) {
                // Each later byte is the previous value minus the next nameBytes entry, so the
                // result is a running difference chain.
                bytes[index] = value.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string length equals
                    // last + 1.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val delta = source!![position]
                position++
                value += -delta
            }
        }
    }

}
