/*
 * Converts JSON between kotlinx.serialization and org.json: it parses a string into a JsonObject
 * and recursively rebuilds JsonObject and JsonArray trees as JSONObject and JSONArray. Every entry
 * point goes through the four-argument getSDKTransactionID, which picks a worker from the sum of
 * its two integer codes, so the wrappers' constant pairs must keep summing to 1, 2 or 0.
 */
package atd.c

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object ChallengeResultCancelled {
  /**
   * Получает JsonObject из строкового представления JSON.
   *
   * @param shared строка JSON.
   * @return JsonObject из строки JSON.
   */
  @JvmStatic
  @Throws(SerializationException::class, IllegalArgumentException::class)
  public fun getSDKTransactionID(shared: String): JsonObject =
    getSDKTransactionID(arrayOf(shared), 175266871, -175266870, System.currentTimeMillis().toInt()) as JsonObject

  /**
   * Преобразует один JsonObject в JSONObject.
   *
   * @param obj JsonObject, представляющий объект JSON для преобразования.
   * @return JSONObject, созданный из JsonObject.
   */
  @JvmStatic
  @Throws(JSONException::class)
  public fun getSDKTransactionID(obj: JsonObject): JSONObject =
    getSDKTransactionID(arrayOf(obj), 1379693136, -1379693134, System.currentTimeMillis().toInt()) as JSONObject

  /**
   * Вспомогательный метод для преобразования JsonArray в JSONArray.
   *
   * @param array JsonArray, который будет преобразован в JSONArray.
   * @return JSONArray, созданный из JsonArray.
   */
  @Throws(JSONException::class)
  private fun getSDKAppID(array: JsonArray): JSONArray =
    getSDKTransactionID(arrayOf(array), -165446201, 165446201, System.currentTimeMillis().toInt()) as JSONArray

  /**
   * Copies args[0], a JsonArray, into a new JSONArray in the same order, recursing through the
   * object and array wrappers for nested values.
   */
  private fun authenticationRequestParameters(args: Array<Any?>): Any {
      val it = (args[0] as JsonArray).iterator()
      val data = JSONArray()
      while (it.hasNext()) {
          val value = it.next()
          // Booleans stay booleans; every other primitive, JsonNull included, becomes its content
          // string, so numbers arrive as text and null as "null".
          val serialized: Any? = (value as? JsonPrimitive)?.booleanOrNull ?: when {
              value is JsonPrimitive -> value.content
              value is JsonObject -> getSDKTransactionID(obj = value)
              else -> (value as? JsonArray)?.let { array -> getSDKAppID(array) }
          }
          data.put(serialized)
      }
      return data
  }

  /**
   * Parses args[0] with the default Json configuration; a string that is not a JSON object makes
   * decodeFromString throw.
   */
  private fun getDeviceData(args: Array<Any?>): Any {
      val shared = (
              args[0] as String
              )
      return Json.Default.decodeFromString(JsonObject.serializer(), shared)
  }

  /**
   * Builds a JSONObject from args[0] with the same value rules as the array converter; mapValues
   * is used only for its put calls.
   */
  private fun getSDKTransactionID(args: Array<Any?>): Any {
    val obj = (
            args[0] as JsonObject
            )
    val data = JSONObject()
    obj.mapValues { (key, value) ->
      val serialized: Any? = (value as? JsonPrimitive)?.booleanOrNull ?: when {
        value is JsonPrimitive -> value.content
        value is JsonObject -> getSDKTransactionID(obj = value)
        else -> (value as? JsonArray)?.let { getSDKAppID(it) }
      }

      data.put(key, serialized)
    }
    return data
  }

  /**
   * Example: 175266871 + (-175266870) = 1 parses a string, 1379693136 + (-1379693134) = 2 converts
   * an object, and -165446201 + 165446201 = 0 falls to the array branch. args[0] must match the
   * chosen branch's type, or the cast throws ClassCastException.
   */
  @JvmStatic
  public fun getSDKTransactionID(args: Array<Any?>, first: Int, second: Int, seed: Int): Any {
    val notFirst = first.inv()
    val notSecond = second.inv()
    val notSeed = seed.inv()
    // Выражение равно first + second, seed на результат не влияет.
    val selector = ((first or notSecond or seed).inv() or (second or (notFirst or notSeed)).inv()) * 210 +
      (((notSecond or notSeed).inv() or (notFirst or seed).inv()) * 210 +
        ((notFirst or notSecond).inv() * 210 + (second * -209 + first * -209)))
    return when (selector) {
      1 -> getDeviceData(args)
      2 -> getSDKTransactionID(args)
      else -> authenticationRequestParameters(args)
    }
  }
}
