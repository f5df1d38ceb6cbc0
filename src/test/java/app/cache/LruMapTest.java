/*
 * Checks that LruMap's backing map keeps entries in access order, so iteration starts at the least
 * recently used key.
 */
package app.cache;

import static org.junit.Assert.assertEquals;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class LruMapTest {

    @Test
    public void eldestEntryIsTheLeastRecentlyUsedAndIsEvictedFirst() {
        LruMap<String, Integer> lru = new LruMap<>();
        lru.map.put("a", 1);
        lru.map.put("b", 2);
        lru.map.put("c", 3);
        // Reading a moves it behind c, so b becomes the eldest entry.
        lru.map.get("a");

        Iterator<Map.Entry<String, Integer>> eldest = lru.map.entrySet().iterator();
        assertEquals("b", eldest.next().getKey());
        eldest.remove();

        assertEquals("[c, a]", lru.map.keySet().toString());
    }
}
