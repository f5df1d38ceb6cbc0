package atd.u

import android.app.Application
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import atd.cipher.CipherState as ChallengeResult
import atd.reflect.MethodCache
import atd.source.ValueSource
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import java.lang.reflect.Method

/**
 * Unlike the TransactionStatus parameter, any non-null number succeeds here; there is no upper
 * bound.
 */
class AuthenticationRequestParameters private constructor(
    application: Application,
    private val dataSource: ValueSource
) : com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {
    /**
     * Public constructor; the private one lets another ValueSource be supplied.
     */
    constructor(application: Application) : this(
        application,
        atd.source.ApplicationValueSource(
            application
        )
    )

    /**
     * The parity of the shared counter decides whether transformString reverses its output (true
     * on odd sums), so the same instance can build its key with or without reversal on successive
     * calls.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val i = getSDKTransactionID + 3
        getSDKReferenceNumber = i % 128
        val s: String?
        if (i % 2 == 0) {
            val source = dataSource
            val os = arrayOfNulls<Any>(1)
            transformString(intArrayOf(), "", false, os)
            s = source.getString((os[0] as String).intern())
        } else {
            val source = dataSource
            val os = arrayOfNulls<Any>(1)
            transformString(intArrayOf(), "", true, os)
            s = source.getString((os[0] as String).intern())
        }
        // A null string or a failed conversion both fall through to the NULL_OR_BLANK failure
        // below.
        if (s != null) {
            val oSDKTransactionID: Number? =
                com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKTransactionID(s)
            if (oSDKTransactionID != null) {
                getSDKTransactionID = (getSDKReferenceNumber + 25) % 128
                return DeviceParameterResult.Success.IntValue(oSDKTransactionID.toInt())
            }
        }
        val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
        val i1 = getSDKReferenceNumber + 47
        getSDKTransactionID = i1 % 128
        if (i1 % 2 != 0) {
            val unused = 18 / 0
        }
        return failure
    }

    companion object {
        /**
         * Byte table read by decryptBytes; despite its name it is data, not a function.
         */
        private var decodeString: ByteArray? = null
        private var flagIndex = 0
        /**
         * Char table transformString slices its output from; when non-null every character is
         * first passed through a reflective mapping.
         */
        private var isMatched: CharArray? = null

        // Counters that only steer the obfuscated control flow
        private var opIndex = 0
        private var opStep = 0
        private var getSDKTransactionID = 0
        private var getSDKReferenceNumber = 0

        /**
         * initBytes and initTable run first so both tables exist before any transformString call.
         */
        init {
            initBytes()
            opIndex = 0
            opStep = 1
            getSDKTransactionID = 0
            getSDKReferenceNumber = 1
            initTable()
            val i = getSDKReferenceNumber + 73
            getSDKTransactionID = i % 128
            if (i % 2 != 0) {
                val unused = 96 / 0
            }
        }

        /**
         * Produces 1 - 3 * s bytes, starting at 113 - b and adding table bytes read from offset 4
         * - 4 * s1; each call in this file passes s = 0, so the result is a single byte and the
         * table is never read, with b = 2 giving a start of 111.
         */
        private fun decryptBytes(s: Short, s1: Short, b: Byte): String {
            val scaled = s * 3
            val value = decodeString
            var index = 113 - b
            var length = 4 - s1 * 4
            val bArr2 = ByteArray(1 - scaled)
            val offset = 0 - scaled
            var i = 0
            if (value == null) {
                length++
                index += offset
            }
            while (true) {
                bArr2[i] = index.toByte()
                if (i == offset) {
                    return String(bArr2, Charsets.ISO_8859_1)
                }
                i++
                val next = value!![length]
                length++
                index += next
            }
        }

        // Decodes an obfuscated string and stores the result in os[0]
        private fun transformString(
            iArr: IntArray,
            str: String?,
            z: Boolean,
            os: Array<Any?>
        ) {
            opStep = (opIndex + 45) % 128
            // Each byte acts as a flag per output position: 1 selects one reflective method, any
            // other value selects a second.
            val bytes: ByteArray? = if (str != null) (str as java.lang.String).getBytes("") else null
            val chr = ChallengeResult()
            // Layout of iArr: [0] start in the table, [1] output length, [2] amount subtracted
            // from each char, [3] rotation count.
            val stemp = iArr[0]
            val op2 = iArr[1]
            val op3 = iArr[2]
            val op4 = iArr[3]
            var table = isMatched
            if (table != null) {
                opIndex = (opStep + 37) % 128
                val size = table.size
                val sceTmp = CharArray(size)
                var i4 = 0
                while (i4 < size) {
                    val i5 = opIndex + 11
                    opStep = i5 % 128
                    if (i5 % 2 == 0) {
                        val c = table[i4]
                        try {
                            var method: Any? = MethodCache.lookup(-818520583)
                            if (method == null) {
                                method = MethodCache.resolve(
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 45583).toChar(),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 24,
                                    Color.blue(0) + 242, 1529713182, false, "",
                                    arrayOf<Class<*>>(Int::class.java)
                                )
                            }
                            // Static call mapping one table character's code to a new character;
                            // the mapped copy replaces the table only for this call.
                            sceTmp[i4] = (method as Method).invoke(null, c.code) as Char
                        } catch (e: Throwable) {
                            // Surface the exception raised inside the reflective call
                            throw e.cause ?: e
                        }
                        continue
                    }
                    val c = table[i4]
                    try {
                        var method: Any? = MethodCache.lookup(-818520583)
                        if (method == null) {
                            method = MethodCache.resolve(
                                (45582 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                                23 - TextUtils.indexOf("", '0', 0, 0),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 242, 1529713182, false,
                                "", arrayOf<Class<*>>(Int::class.java)
                            )
                        }
                        sceTmp[i4] = (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    i4++
                }
                table = sceTmp
            }
            var tem = CharArray(op2)
            // Takes op2 characters starting at stemp, so stemp + op2 must not exceed the table
            // length.
            System.arraycopy(table, stemp, tem, 0, op2)
            if (bytes != null) {
                val nameElement = CharArray(op2)
                chr.index = 0
                var op5 = '\u0000'
                while (true) {
                    val a = chr.index
                    if (a >= op2) {
                        tem = nameElement
                        break
                    }
                    // Both branches pass the current character and the previous output character,
                    // so each result depends on all earlier ones.
                    if (bytes[a] == 1.toByte()) {
                        val c1 = tem[a]
                        try {
                            var method: Any? = MethodCache.lookup(-183027104)
                            if (method == null) {
                                val c2 = (android.os.Process.myPid() shr 22).toChar()
                                val i4 = 27 - TextUtils.lastIndexOf("", '0', 0)
                                val i5 = KeyEvent.keyCodeFromString("") + 2365
                                method = MethodCache.resolve(
                                    c2, i4, i5, 1628239239, false, decryptBytes(0, 0, 2),
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                )
                            }
                            nameElement[a] = (method as Method).invoke(null, c1.code, op5.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val c1 = tem[a]
                        try {
                            var method: Any? = MethodCache.lookup(182386490)
                            if (method == null) {
                                val c2 = (32861 - TextUtils.indexOf("", "", 0)).toChar()
                                val i4 = ExpandableListView.getPackedPositionGroup(0L) + 28
                                val i5 = KeyEvent.keyCodeFromString("") + 2271
                                method = MethodCache.resolve(
                                    c2, i4, i5, -1631244067, false, decryptBytes(0, 0, 0),
                                    arrayOf<Class<*>>(Int::class.java, Int::class.java)
                                )
                            }
                            nameElement[a] = (method as Method).invoke(null, c1.code, op5.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // The character just produced feeds the next position; it starts as the zero
                    // character for index 0.
                    op5 = nameElement[chr.index]
                    try {
                        var method: Any? = MethodCache.lookup(-330764873)
                        if (method == null) {
                            val c1 = (Color.blue(0) + 13177).toChar()
                            val i4 = TextUtils.getCapsMode("", 0, 0) + 28
                            val i5 = 2495 - TextUtils.lastIndexOf("", '0', 0)
                            method = MethodCache.resolve(
                                c1, i4, i5, 2018714192, false, decryptBytes(0, 0, 1),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, chr, chr)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by op4: with op2 = 5 and op4 = 2, abcde becomes cdeab, since the first
            // two chars go to positions 3 and 4 and the rest move to the front.
            if (op4 > 0) {
                val halft = CharArray(op2)
                System.arraycopy(tem, 0, halft, 0, op2)
                val arrayStart = op2 - op4
                System.arraycopy(halft, 0, tem, arrayStart, op4)
                System.arraycopy(halft, op4, tem, 0, arrayStart)
            }
            // Reversal step, requested when getDeviceData passes true.
            if (z) {
                val i4 = opIndex
                opStep = (i4 + 83) % 128
                val reversed = CharArray(op2)
                chr.index = 0
                opStep = (i4 + 35) % 128
                while (true) {
                    var a = chr.index
                    if (a >= op2) {
                        break
                    }
                    val i5 = opIndex + 17
                    opStep = i5 % 128
                    if (i5 % 2 == 0) {
                        reversed[a] = tem[op2 / a]
                        a--
                    } else {
                        // Mirrors position a: with op2 = 5, index 0 takes tem[4] and index 4 takes
                        // tem[0].
                        reversed[a] = tem[op2 - a - 1]
                        a++
                    }
                    chr.index = a
                }
                tem = reversed
            }
            // Subtracts iArr[2] from every char code, so with a shift of 3 a code of 100 becomes
            // 97; a shift of 0 leaves the text unchanged.
            if (op3 > 0) {
                var a = 0
                while (true) {
                    chr.index = a
                    a = chr.index
                    if (a >= op2) {
                        break
                    }
                    tem[a] = (tem[a].code - iArr[2]).toChar()
                    a++
                }
            }
            // The result is handed back through os[0] because the function itself returns nothing.
            os[0] = String(tem)
        }

        /**
         * Fills the char table read by transformString; called from the companion's init before
         * first use.
         */
        @JvmStatic
        fun initTable() {
            isMatched = charArrayOf()
        }

        /**
         * Fills the byte table read by decryptBytes; called first in the companion's init.
         */
        @JvmStatic
        fun initBytes() {
            decodeString = byteArrayOf()
            flagIndex = 209
        }
    }
}
