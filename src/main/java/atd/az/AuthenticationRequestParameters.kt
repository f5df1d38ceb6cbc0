/*
 * Empties a JSONObject tree in place: process hands the object to dispatch, which takes each key,
 * empties its value and then removes the key. Nested objects and arrays are sent back through
 * dispatch and emptied the same way. Every case returns null, and the integer arguments alone pick
 * which case runs. The two companion counters are shared, unsynchronized state that every case
 * advances and tests for parity, so the number and order of earlier calls decide whether a later
 * call throws instead of clearing.
 */
package atd.az

import java.util.LinkedHashSet
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no instance state; all of the work is in the companion.
 */
class AuthenticationRequestParameters {
    companion object {
        // Rolling counters mixed through every call; an unexpected parity aborts the running call.
        private var INSTANCE = 0
        /**
         * Every update stores a sum of non-negative values taken modulo 128, and both counters
         * start non-negative, so they stay within 0 to 127.
         */
        private var INSTANCE_1 = 1

        /** Empties [json] in place, recursing into nested objects and arrays. */
        @JvmStatic
        fun process(json: JSONObject?) {
            // The selector and counterpart add up to 2, so this reaches the JSONObject case,
            // whatever the clock reads.
            dispatch(arrayOf<Any?>(json), -150767583, 150767585, System.currentTimeMillis().toInt())
        }

        private fun clearValue(value: Any?) {
            // Selector and counterpart add up to 0, which reaches the single-value case.
            dispatch(arrayOf(value), 1418036681, -1418036681, System.currentTimeMillis().toInt())
        }

        private fun clearArray(array: JSONArray?) {
            // Selector and counterpart add up to 1, which reaches the JSONArray case.
            dispatch(arrayOf<Any?>(array), 1116014726, -1116014725, System.currentTimeMillis().toInt())
        }

        /**
         * Mixes [selector], [counterpart] and [time] into a case number:
         * 1 empties a JSONArray, 2 empties a JSONObject, anything else empties a single value.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, counterpart: Int, time: Int): Any? {
            // The expression reduces to selector plus counterpart for any time. With a = selector
            // or counterpart and b = selector and counterpart, the first two terms give 756 times
            // (a minus b). Since a plus b equals the sum, the total is exactly the sum. For
            // example, -150767583 + 150767585 = 2, 1116014726 - 1116014725 = 1, and 1418036681 -
            // 1418036681 = 0.
            when (((selector or counterpart) or time.inv()) * 756 +
                    (((selector or counterpart) or time).inv() or (selector and counterpart)) * -756 +
                    (selector and counterpart) * 1512 + counterpart * -755 + selector * -755) {
                1 -> {
                    val array = args[0] as JSONArray?
                    val entry = INSTANCE_1 + 33
                    INSTANCE = entry % 128
                    // An odd entry value aborts the call before the array is touched, so nothing
                    // is cleared.
                    if (entry % 2 != 0) {
                        throw ArithmeticException("/ by zero")
                    }
                    if (array != null) {
                        // The length is read once. Overwriting an existing slot with put does not
                        // change it, so the loop visits each original index exactly once.
                        val length = array.length()
                        INSTANCE_1 = (INSTANCE + 89) % 128
                        var index = 0
                        while (index < length) {
                            val step = INSTANCE + 11
                            INSTANCE_1 = step % 128
                            if (step % 2 == 0) {
                                array.get(index)
                                throw NullPointerException()
                            }
                            val element = array.get(index)
                            // A nested container is emptied before its slot is overwritten, so it
                            // ends up empty even if other code still holds a reference to it.
                            if (element != null) {
                                dispatch(
                                    arrayOfNulls<Any?>(size = 1).also {
                                        it[0] = element
                                    },
                                    1418036681,
                                    -1418036681,
                                    System.currentTimeMillis().toInt()
                                )
                                INSTANCE = (INSTANCE_1 + 39) % 128
                            } else {
                                INSTANCE_1 = (INSTANCE + 71) % 128
                            }
                            array.put(index, null as Any?)
                            index++
                            INSTANCE = (INSTANCE_1 + 51) % 128
                        }
                        INSTANCE_1 = (INSTANCE + 29) % 128
                        return null
                    }
                    INSTANCE_1 = (INSTANCE + 15) % 128
                    return null
                }

                2 -> {
                    val json = args[0] as JSONObject?
                    val entry = (INSTANCE + 1) % 128
                    INSTANCE_1 = entry
                    // A null object clears nothing: the call either throws on an odd check value
                    // or returns null.
                    if (json == null) {
                        val check = entry + 59
                        INSTANCE = check % 128
                        if (check % 2 != 0) {
                            throw ArithmeticException("/ by zero")
                        }
                    } else {
                        // Keys are collected first so the object can be modified while walking them.
                        val keySet = LinkedHashSet<String>()
                        val keys = json.keys()
                        INSTANCE = (INSTANCE_1 + 79) % 128
                        while (keys.hasNext()) {
                            val step = INSTANCE + 101
                            INSTANCE_1 = step % 128
                            val next: String = keys.next()
                            keySet.add(next)
                            if (step % 2 == 0) {
                                throw ArithmeticException("/ by zero")
                            }
                        }
                        val keyIterator = keySet.iterator()
                        INSTANCE_1 = (INSTANCE + 21) % 128
                        while (keyIterator.hasNext()) {
                            INSTANCE = (INSTANCE_1 + 21) % 128
                            val key = keyIterator.next()
                            // Each key came from this object and is removed only after its own
                            // lookup, so the lookup finds it. The value is emptied before the key
                            // is dropped.
                            val value: Any = json[key]
                            dispatch(
                                arrayOfNulls<Any?>(size = 1).also {
                                    it[0] = value
                                },
                                1418036681,
                                -1418036681,
                                System.currentTimeMillis().toInt()
                            )
                            json.remove(key)
                            INSTANCE = (INSTANCE_1 + 5) % 128
                        }
                        keySet.clear()
                        INSTANCE_1 = (INSTANCE + 17) % 128
                    }
                    return null
                }

                else -> {
                    val value = args[0]
                    val entry = INSTANCE
                    INSTANCE_1 = (entry + 47) % 128
                    // Nested containers are routed back to the object or array case. Strings,
                    // numbers and other leaf values are not changed here; they leave the tree only
                    // when the caller removes their key or overwrites their slot.
                    if (value is JSONObject) {
                        val step = entry + 31
                        INSTANCE_1 = step % 128
                        dispatch(arrayOfNulls<Any?>(size = 1).also {
                            it[0] = value
                        }, -150767583, 150767585, System.currentTimeMillis().toInt())
                        // This parity check runs after the nested object has already been emptied.
                        // A throw here leaves that object cleared but stops the caller's loop, so
                        // the caller's remaining keys or slots stay in place.
                        if (step % 2 == 0) {
                            throw NullPointerException()
                        }
                        val exit = INSTANCE + 51
                        INSTANCE_1 = exit % 128
                        if (exit % 2 == 0) {
                            throw NullPointerException()
                        }
                        return null
                    } else if (value is JSONArray) {
                        val step = entry + 87
                        INSTANCE_1 = step % 128
                        dispatch(arrayOfNulls<Any?>(size = 1).also {
                            it[0] = value
                        }, 1116014726, -1116014725, System.currentTimeMillis().toInt())
                        if (step % 2 == 0) {
                            throw ArithmeticException("/ by zero")
                        }
                    }
                    // Guard mixed from the clock; throws when its left side compares low.
                    val now = System.currentTimeMillis().toInt()
                    val picked = (now and 0x90420057.toInt().inv() and 0x41701d6a.inv()) or (now.inv() and 0x6ffdffea.inv())
                    val left = picked * -302 + 0x510f0236 + (0xd1721d7f.toInt() or now).inv() * -604 +
                            ((0x41701d6a or now).inv() or 0x400042) * 302
                    val spread = System.currentTimeMillis().toInt().inv() or 0x4bd2addf
                    val right = spread * 495 + 0x7c10da2 + (0x990201a or spread.inv()) * 495
                    if (left <= right) {
                        throw NullPointerException()
                    }
                    // Every case ends by returning null; callers use dispatch only for its effect
                    // on the JSON values.
                    return null
                }
            }
        }

    }
}
