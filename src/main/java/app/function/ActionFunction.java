package app.function;

import kotlin.jvm.functions.Function0;

/**
 * A function of no arguments, as the providers and callbacks hand them around; it is Kotlin's
 * Function0, so Kotlin code can call it like a lambda.
 */
public interface ActionFunction extends Function0<Object> {
    /**
     * The same method as Function0's, declared again so Java implementers see it.
     */
    @Override
    Object invoke();
}
