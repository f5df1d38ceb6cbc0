/*
 * Keeps a string that can be read until clear() drops it, after which reads end in
 * MissingValueException. Every public entry point packs its receiver (for getValue, also the
 * property) into an argument array and hands it to dispatch with two integer keys and the
 * receiver's identity hash code. dispatch turns these into a selector and calls one of four
 * private handlers. Every handler rewrites the shared companion field mixState from mixSeed.
 * readValueForProperty and readValueIndirect call back into dispatch with the same keys that
 * requireValue uses.
 */
package atd.holder

import kotlin.reflect.KProperty

class ClearableString(value: String) {
    /**
     * Nullable so that clear() can drop the reference. Null is the cleared state, and readValue
     * answers it with MissingValueException.
     */
    private var value: String? = value

    companion object {
        /**
         * Shared by all instances and overwritten by each handler with a value modulo 128.
         * Kotlin's % keeps the sign of the dividend, so a negative mixed value leaves a negative
         * mixState.
         */
        private var mixState = 1
        /**
         * Starting value for each handler's bit mixing. The handlers read it but never assign it.
         */
        private var mixSeed = 0

        // Returns the stored value or throws once it has been cleared.
        private fun readValue(args: Array<Any?>): Any {
            // args[0] must be a ClearableString; any other type fails the cast with
            // ClassCastException before the value is read.
            val holder = args[0] as ClearableString
            var seed = mixSeed
            val doubled = (seed or 0x27) shl 1
            val negated = -((seed and 0x27.inv()) or (seed.inv() and 0x27))
            val mixed = ((doubled or negated) shl 1) - (doubled xor negated)
            mixState = mixed % 128
            val parity = mixed % 2
            // The field is read once here, so both branches below test and return the same
            // snapshot.
            val stored = holder.value
            if (parity == 0) {
                val trap = 31 / 0
                if (stored != null) {
                    seed += 113
                    mixState = seed % 128
                    return stored
                }
            } else if (stored != null) {
                seed += 113
                mixState = seed % 128
                return stored
            }
            // Reached when the stored value is null, meaning clear() has already run on this
            // holder.
            throw MissingValueException()
        }

        /**
         * Expects args[0] to be the holder and args[1] a KProperty. The property is cast but not
         * otherwise used, and the string comes from a nested dispatch on a new one-element array
         * holding only the holder.
         */
        private fun readValueForProperty(args: Array<Any?>): Any {
            val forwarded = arrayOfNulls<Any>(1)
            forwarded[0] = args[0] as ClearableString
            val holder = forwarded[0] as ClearableString
            mixState = (mixSeed + 61) % 128
            val property = args[1] as KProperty<*>
            val stored = dispatch(forwarded, 1855761116, -1855761115, System.identityHashCode(holder)) as String
            val seed = mixSeed
            val mixed = ((seed or 0x61) shl 1) - ((seed.inv() and 0x61) or (seed and 0x61.inv()))
            mixState = mixed % 128
            if (mixed % 2 == 0) {
                throw NullPointerException()
            }
            return stored
        }

        /**
         * Both parity branches set the holder's value to null before finishing, so the value is
         * dropped even when the even branch then throws. The normal return is null.
         */
        private fun clearValue(args: Array<Any?>): Any? {
            val holder = args[0] as ClearableString
            val seed = mixSeed
            val masked = seed and 0x47
            val combined = -(-((seed xor 0x47) or masked))
            val mixed = (masked xor combined) + ((combined and masked) shl 1)
            mixState = mixed % 128
            if (mixed % 2 == 0) {
                holder.value = null
                throw NullPointerException()
            }
            holder.value = null
            return null
        }

        // Routes to the handler selected by the combined key arguments.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            val notSecond = second.inv()
            val notEither = (third or second).inv()
            val selector = (((first.inv() or notSecond).inv() or notEither) * 196
                    + ((second or first) * 392
                    + (((notSecond or first).inv() or notEither) * -196 + (second * -195 + first * -391))))
            return if (selector != 1) {
                if (selector != 2) {
                    if (selector != 3) clearValue(args) else readValueIndirect(args)
                } else {
                    readValueForProperty(args)
                }
            } else {
                readValue(args)
            }
        }

        /**
         * Re-enters dispatch with a fresh array holding only the holder, using the same key pair
         * as requireValue. On the odd branch it casts that result to String and returns it.
         */
        private fun readValueIndirect(args: Array<Any?>): Any {
            val holder = args[0] as ClearableString
            val seed = mixSeed
            val mixed = ((seed or 0x51) shl 1) - (seed xor 0x51)
            mixState = mixed % 128
            if (mixed % 2 == 0) {
                val stored = dispatch(arrayOf<Any?>(holder), 1855761116, -1855761115,
                    System.identityHashCode(holder)) as String
                throw NullPointerException()
            }
            return dispatch(arrayOf<Any?>(holder), 1855761116, -1855761115, System.identityHashCode(holder)) as String
        }
    }

    /**
     * Private entry point using the same key pair that readValueForProperty and readValueIndirect
     * pass when they re-dispatch.
     */
    private fun requireValue(): String =
        dispatch(arrayOf<Any?>(this), 1855761116, -1855761115, System.identityHashCode(this)) as String

    /**
     * Places the property in args[1] next to the receiver in args[0], the layout
     * readValueForProperty casts.
     */
    fun getValue(property: KProperty<*>): String =
        dispatch(arrayOf<Any?>(this, property), 533526371, -533526369, System.identityHashCode(this)) as String

    /**
     * The result of dispatch is discarded, so only the handler's side effects on this holder
     * count.
     */
    fun clear() {
        dispatch(arrayOf<Any?>(this), 452354360, -452354360, System.identityHashCode(this))
    }

    /**
     * Sends a one-element array holding only the receiver and casts the result to String.
     */
    fun get(): String =
        dispatch(arrayOf<Any?>(this), -1954461733, 1954461736, System.identityHashCode(this)) as String
}
