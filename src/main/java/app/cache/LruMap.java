package app.cache;

import java.util.LinkedHashMap;

/**
 * Wraps {@link LinkedHashMap} kept in access order.
 */
public final class LruMap<K, V> {
    // Initial capacity, load factor, access order.
    public final LinkedHashMap<K, V> map = new LinkedHashMap<>(0, 0.75f, true);


}
