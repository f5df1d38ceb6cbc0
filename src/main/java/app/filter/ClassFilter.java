package app.filter;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.name.Name;

/**
 * Picks classes by simple name: true keeps the class with that name.
 */
public interface ClassFilter extends Function1<Name, Boolean> {
}
