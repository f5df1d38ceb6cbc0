package atd.outcome

/**
 * State holder with three marker states and one state that carries a value.
 */
interface Outcome<T> {

    object Initial : Outcome<Any>

    object Pending : Outcome<Any>

    object Empty : Outcome<Any>

    class Value<T>(private val content: T) : Outcome<T> {

        @Suppress("UNCHECKED_CAST")
        fun getValue(): T =
            dispatch(arrayOf<Any?>(this), -212143185, 212143185, System.identityHashCode(this)) as T

        companion object {
            /**
             * Static entry point; the numeric arguments are not used for the lookup.
             */
            @JvmStatic
            fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? = readValue(args)

            private fun readValue(args: Array<Any?>): Any? {
                val holder = args[0] as Value<*>
                return holder.content
            }
        }
    }
}
