/*
 * Holds one shared instance whose elements array is empty. It is built in the static initializer,
 * and its elements field stays public and mutable.
 */
package util.emptyarray;

public final class EmptyArrayHolder<E> {
    public static final EmptyArrayHolder EMPTY;

    public Object[] elements;

    static {
        Object[] elements = new Object[0];
        EmptyArrayHolder holder = new EmptyArrayHolder();
        holder.elements = elements;
        EMPTY = holder;
    }
}
