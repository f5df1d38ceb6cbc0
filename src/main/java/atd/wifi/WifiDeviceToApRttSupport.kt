/*
 * Reports whether Wi-Fi supports device-to-access-point RTT, as a nullable Boolean. The value
 * getter decodes a system service name with decodeString, fetches that service and calls
 * isDeviceToApRttSupported only on a WifiManager, otherwise giving null. decodeString unpacks the
 * input with longKey XOR a mask, rewrites each character from position 4 through a reflective
 * helper that takes the character, its offset and longKey, and keeps everything after the first
 * four characters. The companion's counters are shared by all instances and change on each call.
 */
package atd.wifi

import android.app.Application
import android.content.Context
import android.graphics.PointF
import android.media.AudioTrack
import android.net.wifi.WifiManager
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.cipher.CipherState as ChallengeResultTimeout
import atd.reflect.MethodCache
import java.lang.reflect.Method

class WifiDeviceToApRttSupport(private val application: Application) : BooleanParameter {

    companion object {
        private var stringKey: ByteArray? = null
        private var stringSeed: Int = 130
        /**
         * Builds count * 3 + 1 bytes as a running sum that starts at base * 55 + 65 and adds
         * stringKey bytes after offset + 4. With count 0 only one byte is written, and stringKey
         * is not indexed.
         */
        private fun decodeText(count: Short, base: Short, offset: Byte): String {
            val len = count * 3 + 1
            val tmp = stringKey
            var idx = offset + 4
            var value = base * 55 + 65
            if (tmp == null)
                value += len
            val buf = ByteArray(len)
            var index = 0
            while (true) {
                buf[index++] = value.toByte()
                if (index == len)
                    break
                value += tmp!![++idx]
            }
            return String(buf, Charsets.ISO_8859_1)
        }
        init {
            initStrings()
        }
        @JvmStatic
        fun initStrings() {
            stringKey = byteArrayOf()
            stringSeed = 130

        }

        private var recursionIndex: Int = 0
        private var callIndex: Int = 1
        private var referenceIndex: Int = 0
        private var deviceIndex: Int = 1
        private var longKey: Long = -3596738432947031459L

        // Decodes the text character by character with the rolling long key.
        private fun decodeString(text: String?, seed: Int, out: Array<Any?>) {
            // Decoding goes ahead only when callIndex + 7 is even; an odd sum ends the call with
            // an exception before anything is written to out.
            val next = callIndex + 7
            recursionIndex = next % 128
            if (next % 2 != 0)
                throw NullPointerException()
            val chars = text?.toCharArray()
            val timeout = ChallengeResultTimeout()
            // The first four characters of chars2 act as a repeating key: each later character is
            // XORed with chars2[position % 4] before the helper, so position 9 uses chars2[1].
            val chars2 = ChallengeResultTimeout.unpack(longKey xor 0x75186722ab8e153dL, chars, seed)
            timeout.position = 4
            recursionIndex = callIndex.plus(39).rem(128)
            while (timeout.position < chars2.size) {
                val position = timeout.position
                // offset counts from 0 at the first character after the four-character prefix; for
                // example, position 4 gives 0.
                val offset = position - 4
                timeout.offset = offset
                val mixed = (chars2[position].code xor chars2[position % 4].code).toLong()
                val key = longKey
                chars2[position] = try {
                    var method = MethodCache.getCached(-255990192)
                    if (method == null) {
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = MethodCache.resolve(
                            ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 42894).toChar(),
                            Gravity.getAbsoluteGravity(0, 0) + 28,
                            zoomTimeout.compareTo(0L) + 1832,
                            1688611255,
                            false,
                            decodeText(0, 1, -1),
                            arrayOf<Class<*>?>(
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType
                            )
                        )
                    }
                    (method as Method).invoke(null, mixed, offset.toLong(), key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Nothing else in the loop changes timeout.position, so moving on to the next
                // character is left to this helper, which receives timeout twice.
                try {
                    var method = MethodCache.getCached(-522305788)
                    if (method == null) {
                        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val pointLength = PointF.length(0.0f, 0.0f)
                        method = MethodCache.resolve(
                            (actionTimeout.compareTo(0L) + 48759).toChar(),
                            30 - pointLength.compareTo(0.0f),
                            ExpandableListView.getPackedPositionType(0L) + 2184,
                            1959129315,
                            false,
                            decodeText(0, 0, -1),
                            arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, timeout, timeout)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four prefix characters; a chars2 shorter than four would give a negative
            // length here.
            out[0] = String(chars2, 4, chars2.size - 4)
        }
    }

    override val value: Boolean? get() {
        val temp: Context = application
        val minVol = AudioTrack.getMinVolume()
        val value = arrayOfNulls<Any>(1)
        // The seed is the result of comparing AudioTrack's minimum volume with 0.0.
        decodeString("", minVol.compareTo(0.0f), value)
        val getSystemService = temp.getSystemService((value[0] as String).intern())
        val systemService = if (getSystemService is WifiManager) (getSystemService.also {
            val tmp = deviceIndex
            referenceIndex = tmp.plus(121).rem(128)
            referenceIndex = tmp.plus(71).rem(128)
        }) else null
        // null means no WifiManager was returned, as distinct from false for an unsupported
        // feature.
        return when {
            (systemService == null) -> null
            else -> systemService.isDeviceToApRttSupported().also {
                val tmp = deviceIndex.plus(65)
                referenceIndex = tmp.rem(128)
                if (tmp % 2 != 0) {
                    50 / 0
                }
            }
        }
    }
}
