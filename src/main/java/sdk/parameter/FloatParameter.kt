/*
 * Looks up one value from an application-backed ValueSource and parses it as a Float for a
 * DeviceParameterResult. The lookup key comes from decodeToText. decodeToText maps each input
 * character to a long through reflected methods that share a CipherState holding the key and
 * position. Each long is then XORed with a fixed mask and narrowed back to a char. The companion
 * init block has to set encodedBytes, xorKey and xorMask before any decode. The parity counters
 * are shared across instances and change on every call.
 */
package sdk.parameter

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration

import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

import java.lang.reflect.Method

internal class FloatParameter
private constructor(
  application: Application,
  private val deviceData: atd.source.ValueSource
) :
  com.adyen.threeds2.internal.deviceinfo.parameter.getSDKAppID() {

  // Wraps the Application in an ApplicationValueSource; the private constructor lets another
  // source be injected.
  constructor(application: Application) : this(application, atd.source.ApplicationValueSource(application))

  override fun getDeviceData(): DeviceParameterResult {
    // The two branches differ only in how the key is formed from 54559 and the keyCodeFromString
    // result: a shift in one, an addition in the other.
    val i = indexA + 69
    indexB = i % 128
    val value: String?
    if (i % 2 != 0) {
      val source = deviceData
      val key = 54559 shl KeyEvent.keyCodeFromString("")
      val os = arrayOfNulls<Any>(1)
      decodeToText("", key, os)
      value = source.getValue((os[0] as String).intern())
    } else {
      val source = deviceData
      val key = KeyEvent.keyCodeFromString("") + 54559
      val os = arrayOfNulls<Any>(1)
      decodeToText("", key, os)
      value = source.getValue((os[0] as String).intern())
    }
    if (value != null) {
      // toFloatOrNull rejects text that is not a number; for example, "1.5" yields 1.5f, while
      // "abc" falls through to the NULL_OR_BLANK failure.
      val number = value.toFloatOrNull()
      if (number != null) {
        indexB = (indexA + 33) % 128
        return DeviceParameterResult.Success.FloatValue(number.toFloat())
      }
    }
    val failure = DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
    val next = indexB + 47
    indexA = next % 128
    if (next % 2 == 0) {
      45 / 0
    }
    return failure
  }

  companion object {

    private var cursorA: Int
    private var cursorB: Int
    private var indexA: Int
    private var indexB: Int
    /**
     * initXorMask sets this fixed mask, and decodeToText combines it with a second constant before
     * XORing each mapped value.
     */
    private var xorMask: Long = 0L
    private var encodedBytes: ByteArray? = null
    private var xorKey: Int = 0

    /**
     * xorKey is cleared, then initTables sets encodedBytes and xorKey to 47, then the mask is set,
     * all before any decodeToText call can use them.
     */
    init {
      xorKey = 0
      initTables()
      cursorA = 0
      cursorB = 1
      indexB = 0
      indexA = 1
      initXorMask()
      CdmaCellLocation.convertQuartSecToDecDegrees(0)
      indexB = (indexA + 63) % 128
    }

    // Decodes an obfuscated string with the given key and stores it in os[0].
    private fun decodeToText(s: String?, key: Int, os: Array<Any?>) {
      // A null s leaves chars null, so the non-null assertion on its size throws
      // NullPointerException.
      val chars: CharArray?
      if (s != null) {
        val i = cursorA + 75
        cursorB = i % 128
        if (i % 2 == 0) {
          s.toCharArray()
          throw NullPointerException()
        }
        chars = s.toCharArray()
      } else {
        chars = null
      }
      // completed carries both the key and the current index into every reflected call; its index
      // is advanced only by the method cached under 1925349342.
      val completed = atd.cipher.CipherState()
      completed.key = key
      val length = chars!!.size
      val ls = LongArray(length)
      completed.index = 0
      // The first pass fills ls with one long per input character, and the second pass narrows
      // each long back to a char.
      while (true) {
        val index = completed.index
        if (index >= chars.size) {
          val out = CharArray(length)
          completed.index = 0
          while (true) {
            val position = completed.index
            if (position >= chars.size) {
              os[0] = String(out)
              return
            }
            val i = cursorA + 25
            cursorB = i % 128
            if (i % 2 == 0) {
              // toInt().toChar() keeps only the low 16 bits of each computed long.
              out[position] = ls[position].toInt().toChar()
              try {
                var method = atd.reflect.MethodCache.getCachedMethod(1925349342)
                if (method == null) {
                  method = atd.reflect.MethodCache.resolveMethod(
                    (TextUtils.indexOf("", '0', 0, 0) + 44921).toChar(),
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 73,
                    2001 - TextUtils.getOffsetAfter("", 0),
                    -421941191,
                    false,
                    decodeString(0, 0, 0),
                    arrayOf<Class<*>>(Any::class.java, Any::class.java)
                  )
                }
                (method as Method).invoke(null, completed, completed)
              } catch (e: Throwable) {
                throw e.cause ?: e
              }
              throw NullPointerException()
            }
            out[position] = ls[position].toInt().toChar()
            try {
              var method = atd.reflect.MethodCache.getCachedMethod(1925349342)
              if (method == null) {
                method = atd.reflect.MethodCache.resolveMethod(
                  (Drawable.resolveOpacity(0, 0) + 44920).toChar(),
                  TextUtils.getOffsetAfter("", 0) + 73,
                  View.getDefaultSize(0, 0) + 2001,
                  -421941191,
                  false,
                  decodeString(0, 0, 0),
                  arrayOf<Class<*>>(Any::class.java, Any::class.java)
                )
              }
              (method as Method).invoke(null, completed, completed)
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
          }
        }
        cursorA = (cursorB + 21) % 128
        val c = chars[index]
        val longValue = try {
          var method = atd.reflect.MethodCache.getCachedMethod(1974694441)
          if (method == null) {
            // With xorKey at 47, b is 1 and b1 is 0, so decodeString receives 1, 0 and 0.
            val b = (xorKey and 1).toByte()
            val b1 = (b - 1).toByte()
            method = atd.reflect.MethodCache.resolveMethod(
              (Color.blue(0) + 33354).toChar(),
              36 - (KeyEvent.getMaxKeyCode() shr 16),
              KeyEvent.normalizeMetaState(0) + 1890,
              -509035058,
              false,
              decodeString(b.toInt(), b1.toInt(), b1),
              arrayOf<Class<*>>(Integer.TYPE, Any::class.java, Any::class.java)
            )
          }
          (method as Method).invoke(null, c.code, completed, completed) as Long
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        // Both operands of the inner XOR are fixed, so every mapped long is XORed with the same
        // combined constant.
        ls[index] = longValue xor (xorMask xor 0x36a87262b223ce0cL)
        try {
          var method = atd.reflect.MethodCache.getCachedMethod(1925349342)
          if (method == null) {
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val minVolume = AudioTrack.getMinVolume()
            method = atd.reflect.MethodCache.resolveMethod(
              ((ViewConfiguration.getEdgeSlop() shr 16) + 44920).toChar(),
              (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 72,
              2001 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
              -421941191,
              false,
              decodeString(0, 0, 0),
              arrayOf<Class<*>>(Any::class.java, Any::class.java)
            )
          }
          (method as Method).invoke(null, completed, completed)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
    }

    fun initXorMask() {
      xorMask = -4085880380176788186L
    }

    @JvmStatic
    private fun decodeString(valueArg: Int, lengthArg: Int, offsetArg: Byte): String {
      var position = 3 - offsetArg * 2
      val scaled = lengthArg * 3
      val data = encodedBytes
      var value = valueArg + 103
      val out = ByteArray(1 - scaled)
      val last = 0 - scaled
      var written = 0
      // A missing table changes the starting value, but any further read would fail on the
      // non-null assertion.
      if (data == null) {
        value = -value + last
      }
      while (true) {
        position++
        out[written] = value.toByte()
        if (written == last) {
          return String(out, Charsets.ISO_8859_1)
        }
        written++
        value = -data!![position] + value
      }
    }

    /**
     * Sets encodedBytes and the xorKey value 47 that decodeToText tests with its low bit.
     */
    fun initTables() {
      encodedBytes = ByteArray(0)
      xorKey = 47
    }
  }
}
