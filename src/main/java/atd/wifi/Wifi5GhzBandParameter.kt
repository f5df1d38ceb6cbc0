/*
 * Reports whether the device's Wi-Fi hardware supports the 5 GHz band, or null when the system
 * service it looks up is not a WifiManager. The value getter builds the service name at run time
 * with decodeString. decodeString maps each character of charTable through three reflectively
 * loaded methods held in MethodCache and assembles the result. decryptString supplies the
 * method-name arguments that those loads need, drawing on the strings byte table. The companion's
 * counters are shared by every instance, and initStrings runs from the companion's init, so
 * strings is set before any decode.
 */
package atd.wifi

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.wifi.WifiManager
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.cipher.CipherState as DecodeCursor
import atd.reflect.MethodCache
import java.lang.reflect.Method

/**
 * Keeps only the application, so the getter can call getSystemService on it; no other per-instance
 * state exists.
 */
class Wifi5GhzBandParameter constructor(private val application: Application) : BooleanParameter {
    @Suppress("DEPRECATION")
    override val value: Boolean?
        get() {
            queryLast = (queryBase + 13) % 128
            val context: Context = application
            // TextUtils.lastIndexOf on an empty string finds nothing and returns -1, so i is 0,
            // the start index into charTable.
            val i = TextUtils.lastIndexOf("", '0', 0) + 1
            val minVolume = AudioTrack.getMinVolume()
            // c is the sign of the minimum track volume as a character; AudioTrack.getMinVolume
            // reports 0.0, giving char code 0, which decodeString passes to its mixing method.
            val c = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            // i1, the number of characters to decode, is 5 minus the sign of the process's CPU
            // time; with a positive time, as for a running process, it is 4.
            val i1 = 5 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
            // decodeString hands its string back through this one-slot array rather than a return
            // value.
            val decoded = arrayOfNulls<Any>(1)
            decodeString(i, c, i1, decoded)
            // The cast relies on decodeString having stored a String in slot 0; intern returns the
            // canonical instance of the same text.
            val systemService = context.getSystemService((decoded[0] as java.lang.String).intern())
            val manager: WifiManager?
            if (systemService is WifiManager) {
                var base = queryBase
                val step = base + 119
                queryLast = step % 128
                // queryBase is never reassigned from 1, so step is 120 and even, and execution
                // continues to the assignment.
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
                manager = systemService
                base += 87
                queryLast = base % 128
            } else {
                manager = null
            }
            // is5GHzBandSupported is read only for a non-null manager; the safe call yields null
            // otherwise.
            return manager?.run {
                is5GHzBandSupported
            }
        }

    companion object {
        /**
         * Byte table that decryptString reads after its first output byte; a null table switches
         * decryptString to an alternate starting value.
         */
        private var strings: ByteArray? = null
        private var stringsVersion = 0

        // Counters for the opaque branch conditions; the branches they pick do not change results.
        private var decodeLast = 0
        private var decodeBase = 1
        private var queryLast = 0
        private var queryBase = 1

        /**
         * Source characters for decodeString, indexed from i by the loop position.
         */
        private val charTable: CharArray = charArrayOf()
        /**
         * Constant passed to every call of the mixing method, together with the position and c.
         */
        private val seed = -1831206497048303501L

        /**
         * Runs once when the companion is first used, so strings is assigned before value can
         * reach decryptString.
         */
        init {
            initStrings()
        }

        fun initStrings() {
            strings = byteArrayOf()
            stringsVersion = 182
        }

        // Decodes i1 characters of the character table through reflective helpers and stores the string in arr[0].
        @Suppress("DEPRECATION")
        private fun decodeString(i: Int, c: Char, i1: Int, arr: Array<Any?>) {
            // cursor.index is the loop position. It changes only through the third reflective
            // method, which receives the cursor as both arguments, so each loop ends only when
            // that call advances the index to i1.
            val cursor = DecodeCursor()
            val values = LongArray(i1)
            cursor.index = 0
            while (cursor.index < i1) {
                val step = decodeBase + 65
                decodeLast = step % 128
                // decodeBase is never reassigned from 1, so step is 66 and even, and the else
                // branch below is the one taken.
                if (step % 2 != 0) {
                    val ch = charTable[i - cursor.index]
                    val scrambled = try {
                        // Looks the character-scrambling method up by its integer key. Only when
                        // that returns null is it loaded with a one-int parameter list; the call
                        // passes the character code and expects a Long.
                        var method = MethodCache.cached(-1126199242)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.load(
                                (47356 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                Color.green(0) + 33,
                                1135 - ExpandableListView.getPackedPositionGroup(0L),
                                683958225,
                                false,
                                decryptString(b.toInt(), b1, (b1 + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        (method as Method).invoke(null, ch.code) as Long
                    } catch (e: Throwable) {
                        // Reflective invoke wraps anything the target throws, so the cause is
                        // rethrown when present, and the throwable itself otherwise.
                        throw e.cause ?: e
                    }
                    // The second method combines the scrambled value with the position, seed and
                    // c; its Long result is stored per position in values.
                    val mixed = try {
                        var method = MethodCache.cached(1956349949)
                        if (method == null) {
                            method = MethodCache.load(
                                ExpandableListView.getPackedPositionType(0L).toChar(),
                                36 - TextUtils.lastIndexOf("", '0', 0, 0),
                                ExpandableListView.getPackedPositionChild(0L) + 442,
                                -528463846,
                                false,
                                "",
                                arrayOf<Class<*>>(
                                    java.lang.Long.TYPE,
                                    java.lang.Long.TYPE,
                                    java.lang.Long.TYPE,
                                    Integer.TYPE
                                )
                            )
                        }
                        (method as Method).invoke(null, scrambled, cursor.index.toLong(), seed, c.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[cursor.index] = mixed
                    // Advances cursor; without this call the while condition never changes.
                    try {
                        var method = MethodCache.cached(-1533317920)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.load(
                                KeyEvent.keyCodeFromString("").toChar(),
                                23 - Gravity.getAbsoluteGravity(0, 0),
                                2322 - Color.red(0),
                                813736711,
                                false,
                                decryptString(b.toInt(), b1, b1.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    // Mirrors the branch above but walks charTable forward from i, so with i = 0
                    // and i1 = 4 it reads positions 0 through 3.
                    val ch = charTable[i + cursor.index]
                    val scrambled = try {
                        var method = MethodCache.cached(-1126199242)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.load(
                                (47357 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                                TextUtils.indexOf("", "", 0, 0) + 33,
                                View.resolveSizeAndState(0, 0, 0) + 1135,
                                683958225,
                                false,
                                decryptString(b.toInt(), b1, (b1 + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Integer.TYPE)
                            )
                        }
                        (method as Method).invoke(null, ch.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val mixed = try {
                        var method = MethodCache.cached(1956349949)
                        if (method == null) {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = MethodCache.load(
                                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                                37 - Drawable.resolveOpacity(0, 0),
                                Drawable.resolveOpacity(0, 0) + 441,
                                -528463846,
                                false,
                                "",
                                arrayOf<Class<*>>(
                                    java.lang.Long.TYPE,
                                    java.lang.Long.TYPE,
                                    java.lang.Long.TYPE,
                                    Integer.TYPE
                                )
                            )
                        }
                        (method as Method).invoke(null, scrambled, cursor.index.toLong(), seed, c.code) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[cursor.index] = mixed
                    try {
                        var method = MethodCache.cached(-1533317920)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.load(
                                (-1 - TextUtils.indexOf("", '0')).toChar(),
                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 23,
                                TextUtils.lastIndexOf("", '0', 0, 0) + 2323,
                                813736711,
                                false,
                                decryptString(b.toInt(), b1, b1.toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // A second pass turns each stored Long into a character; toInt().toChar() keeps only
            // the low 16 bits.
            val chars = CharArray(i1)
            cursor.index = 0
            while (cursor.index < i1) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                // Same advancing method as in the first loop, needed for this loop to end.
                try {
                    var method = MethodCache.cached(-1533317920)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.load(
                            (1 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 23,
                            2321 - android.os.Process.getGidForName(""),
                            813736711,
                            false,
                            decryptString(b.toInt(), b1, b1.toShort()),
                            arrayOf<Class<*>>(Any::class.java, Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeLast = (decodeBase + 25) % 128
            }
            // Publishes the assembled string in the caller's slot.
            arr[0] = String(chars)
        }

        // Builds a reflective method name from the strings table.
        private fun decryptString(i: Int, b: Byte, s: Short): String {
            // Output length is 1 - 2b, so b = 0, which every shown caller passes, gives a one-byte
            // string.
            val length = 1 - b * 2
            // s sets the first byte; callers pass s as 0 or 1, which yields two different
            // single-byte names.
            var value = 110 - s
            var index = i * 4 + 4
            val table = strings
            val bArr = ByteArray(length)
            var position = 0
            // With no table, the first byte is derived from index instead, and the read position
            // moves one ahead.
            if (table == null) {
                value = index - value
                index++
            }
            // Each byte after the first is the previous one minus the next table byte. The length
            // check comes before the table read, so a length of 1 returns without touching table.
            while (true) {
                bArr[position] = value.toByte()
                position++
                if (position == length) {
                    // ISO-8859-1 maps every byte to exactly one character, so the string has
                    // exactly length characters.
                    return String(bArr, Charsets.ISO_8859_1)
                }
                val next = table!![index]
                index++
                value -= next
            }
        }
    }
}
