/*
 * Looks up one value from an application-backed ValueSource and turns it into a
 * DeviceParameterResult. getDeviceData builds the lookup key with decryptString and passes any
 * value found through getDeviceData.getSDKReferenceNumber. A non-null conversion is wrapped by
 * a_2.f; anything else becomes a NULL_OR_BLANK failure. The key is rebuilt on every call from
 * companion tables that the init block fills (initTables, then initCharTable), so those must exist
 * before getDeviceData runs. The companion counters are shared by every instance, and each call
 * rewrites them without synchronization.
 */
package sdk.parameter

import android.app.Application
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import androidx.concurrent.futures.a_2

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

import java.lang.reflect.Method

internal class BooleanParameter
private constructor(
  application: Application,
  private val deviceData: atd.source.ValueSource
) :
  com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

  // Public entry point: it wraps the same Application in an ApplicationValueSource, while the
  // private constructor accepts any ValueSource.
  constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))

  // Success needs two things: the source must return a non-null value for the key, and
  // getSDKReferenceNumber must return non-null for it. If either is null, the call returns
  // NULL_OR_BLANK.
  override fun getDeviceData(): DeviceParameterResult {
    indexB = (indexA + 81) % 128
    val source = deviceData
    val ints = intArrayOf()
    val os = arrayOfNulls<Any>(1)
    // decryptString writes the decoded key into os[0] instead of returning it, so the cast on the
    // next line depends on a String having been stored there.
    decryptString(ints, "", true, os)
    val value = source.getValue((os[0] as String).intern())
    if (value != null) {
      val i = indexA + 37
      indexB = i % 128
      // The parity of the counter sum picks the path; with indexA at 0, i is 37, which is odd, so
      // control falls through to the normal conversion.
      if (i % 2 == 0) {
        com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(value)
        throw NullPointerException()
      }
      val flag = com.adyen.threeds2.internal.deviceinfo.parameter.getDeviceData.getSDKReferenceNumber(value)
      if (flag != null) {
        indexB = (indexA + 51) % 128
        return a_2.f(flag)
      }
    }
    val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    // Updating the counters after a failure only affects which parity branch the next call takes,
    // not this result.
    indexA = (indexB + 105) % 128
    return failure
  }

  companion object {

    /**
     * Counters are kept in 0..127 by the modulo 128 updates, and their parity steers branches in
     * every method of this companion.
     */
    private var cursorA: Int
    private var cursorB: Int
    private var indexA: Int
    private var indexB: Int
    /**
     * Source characters for decryptString; initCharTable sets it, and each decode maps the whole
     * table again before slicing.
     */
    private var charTable: CharArray? = null
    private var encodedBytes: ByteArray? = null
    private var xorKey: Int = 0

    /**
     * initTables has to run before initCharTable and the counter resets; with indexA at 0 the
     * final sum is 33, which is odd, so class initialization completes.
     */
    init {
      initTables()
      cursorA = 0
      cursorB = 1
      indexA = 0
      indexB = 1
      initCharTable()
      val i = indexA + 33
      indexB = i % 128
      if (i % 2 == 0) throw NullPointerException()
    }

    // Decodes an obfuscated string from the shared char table and stores it in os[0].
    private fun decryptString(ints: IntArray, s: String?, reverse: Boolean, os: Array<Any?>) {
      val i = cursorA + 75
      cursorB = i % 128
      if (i % 2 == 0) {
        throw NullPointerException()
      }
      // Each mask byte matches one output position; a byte equal to 1 selects the first
      // two-argument mapping, and any other byte selects the second.
      val mask: ByteArray? = s?.toByteArray(Charsets.ISO_8859_1)
      val result = atd.cipher.CipherState()
      // The ints layout is offset, count, shift, rotation, and the shift stage also reads ints[4],
      // so callers must pass at least five entries.
      val offset = ints[0]
      val count = ints[1]
      val shift = ints[2]
      val rotation = ints[3]
      var chars = charTable
      if (chars != null) {
        val length = chars.size
        val mapped = CharArray(length)
        for (position in 0 until length) {
          cursorA = (cursorB + 91) % 128
          val c = chars[position]
          val charValue = try {
            // Reflected methods are looked up by numeric id and resolved only when the cache
            // returns null, so resolution cost is paid once per id.
            var method = atd.reflect.MethodCache.getCachedMethod(-818520583)
            if (method == null) {
              val packed = ExpandableListView.getPackedPositionForChild(0, 0)
              val complex = TypedValue.complexToFloat(0)
              method = atd.reflect.MethodCache.resolveMethod(
                (45581 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)).toChar(),
                24 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1),
                (ViewConfiguration.getLongPressTimeout() shr 16) + 242,
                1529713182,
                false,
                "",
                arrayOf<Class<*>>(Integer.TYPE)
              )
            }
            (method as Method).invoke(null, c.code) as Char
          } catch (e: Throwable) {
            // Reflection wraps failures in InvocationTargetException; rethrowing the cause exposes
            // the mapping method's own exception.
            throw e.cause ?: e
          }
          mapped[position] = charValue
        }
        chars = mapped
      }
      // Copies count characters starting at offset, so offset plus count must not exceed the table
      // length or arraycopy throws.
      var decoded = CharArray(count)
      System.arraycopy(chars, offset, decoded, 0, count)
      if (mask != null) {
        val mixed = CharArray(count)
        result.index = 0
        // previous carries the last produced character into the next mapping, chaining outputs,
        // and starts at U+0000 for the first position.
        var previous = '\u0000'
        while (true) {
          val position = result.index
          if (position >= count) {
            decoded = mixed
            break
          }
          if (mask[position] == 1.toByte()) {
            val current = decoded[position]
            val charValue = try {
              var method = atd.reflect.MethodCache.getCachedMethod(-183027104)
              if (method == null) {
                method = atd.reflect.MethodCache.resolveMethod(
                  KeyEvent.normalizeMetaState(0).toChar(),
                  28 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                  2365 - View.MeasureSpec.makeMeasureSpec(0, 0),
                  1628239239,
                  false,
                  decodeString(0, 0, 2),
                  arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                )
              }
              (method as Method).invoke(null, current.code, previous.code) as Char
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            mixed[position] = charValue
          } else {
            val current = decoded[position]
            val charValue = try {
              var method = atd.reflect.MethodCache.getCachedMethod(182386490)
              if (method == null) {
                val complex = TypedValue.complexToFloat(0)
                method = atd.reflect.MethodCache.resolveMethod(
                  (32861 - TextUtils.getOffsetBefore("", 0)).toChar(),
                  (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 28,
                  2271 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1),
                  -1631244067,
                  false,
                  decodeString(0, 0, 0),
                  arrayOf<Class<*>>(Integer.TYPE, Integer.TYPE)
                )
              }
              (method as Method).invoke(null, current.code, previous.code) as Char
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
            mixed[position] = charValue
          }
          // This loop never increments result.index itself; it only ends once the reflected call
          // on result moves the index up to count.
          previous = mixed[result.index]
          try {
            var method = atd.reflect.MethodCache.getCachedMethod(-330764873)
            if (method == null) {
              val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
              val packed = ExpandableListView.getPackedPositionForGroup(0)
              method = atd.reflect.MethodCache.resolveMethod(
                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 13177).toChar(),
                28 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1),
                TextUtils.getOffsetBefore("", 0) + 2496,
                2018714192,
                false,
                decodeString(0, 0, 1),
                arrayOf<Class<*>>(Any::class.java, Any::class.java)
              )
            }
            (method as Method).invoke(null, result, result)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
      }
      var index: Int
      // Left-rotates by rotation places; for example, with count 5 and rotation 2, "abcde" gives
      // split 3 and becomes "cdeab".
      if (rotation > 0) {
        val copy = CharArray(count)
        index = 0
        System.arraycopy(decoded, 0, copy, 0, count)
        val split = count - rotation
        System.arraycopy(copy, 0, decoded, split, rotation)
        System.arraycopy(copy, rotation, decoded, 0, split)
      } else {
        index = 0
      }
      // Mirrors the buffer into a new array; for example, with count 3, "abc" becomes "cba".
      if (reverse) {
        val reversed = CharArray(count)
        while (true) {
          result.index = index
          index = result.index
          if (index >= count) {
            break
          }
          reversed[index] = decoded[count - index - 1]
          index++
        }
        decoded = reversed
      }
      if (shift > 0) {
        val first = cursorB + 67
        cursorA = first % 128
        var step = if (first % 2 != 0) 1 else 0
        outer@ while (true) {
          result.index = step
          while (true) {
            step = result.index
            if (step >= count) {
              break@outer
            }
            val next = cursorB + 83
            cursorA = next % 128
            if (next % 2 == 0) {
              break
            }
            decoded[step] = (decoded[step].code ushr ints[4]).toChar()
            result.index = step % 0
          }
          // Subtracts the shift value from each character code; for example, with shift 3, 'd'
          // (100) becomes 'a' (97).
          decoded[step] = (decoded[step].code - ints[2]).toChar()
          step++
        }
      }
      os[0] = String(decoded)
    }

    fun initCharTable() {
      charTable = CharArray(0)
    }

    @JvmStatic
    private fun decodeString(lengthArg: Int, offsetArg: Byte, valueArg: Int): String {
      val length = 1 - lengthArg * 3
      val data = encodedBytes
      var position = 4 - offsetArg * 2
      var value = 113 - valueArg
      val out = ByteArray(length)
      var written = 0
      // When the table is absent, the start value and read position are adjusted, but reading
      // further bytes would still hit the non-null assertion.
      if (data == null) {
        value = length + value
        position++
      }
      while (true) {
        val next = written + 1
        out[written] = value.toByte()
        if (next == length) {
          return String(out, Charsets.ISO_8859_1)
        }
        value += data!![position]
        position++
        written = next
      }
    }

    /**
     * Must run before any decodeString call reads encodedBytes.
     */
    fun initTables() {
      encodedBytes = ByteArray(0)
      xorKey = 234
    }
  }
}
