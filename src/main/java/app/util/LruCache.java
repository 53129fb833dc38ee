/*
 * A map that holds at most capacity entries, ordered by access, evicting the least recently used
 * entry.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {
    int maxSize;

    public LruCache(int capacity) {
        super(capacity, 0.75f, true);
        maxSize = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // This is checked after each insert, so with capacity 0 every new entry is removed at
        // once.
        return size()>maxSize;
    }
}
