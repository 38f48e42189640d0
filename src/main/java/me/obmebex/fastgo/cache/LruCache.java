/*
 * A bounded key-value cache with least-recently-used eviction, where every access except
 * getMaxMemorySize holds the instance lock.
 */
package me.obmebex.fastgo.cache;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Keeps at most getMaxMemorySize() entries; putting one more drops the least recently used.
 */
public class LruCache<K, V> implements Cache<K, V> {
    private static final int DEFAULT_SIZE = 150;
    private final int mMaxSize;
    private final LinkedHashMap<K, V> mMap;

    @Inject
    public LruCache() {
        this(DEFAULT_SIZE);
    }

    public LruCache(int maxSize) {
        this.mMaxSize = maxSize;
        // The third argument true orders the map by access, so get also marks an entry as recent;
        // removeEldestEntry runs after each put and drops the eldest entry once size exceeds
        // mMaxSize. With a maximum of 2: put a, put b, get a, put c leaves a and c.
        this.mMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > mMaxSize;
            }
        };
    }

    @Override
    public synchronized V get(K key) {
        return mMap.get(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        return mMap.put(key, value);
    }

    @Override
    public synchronized V remove(K key) {
        return mMap.remove(key);
    }

    @Override
    public synchronized void clear() {
        mMap.clear();
    }

    @Override
    public synchronized int getMemorySize() {
        return mMap.size();
    }

    @Override
    public int getMaxMemorySize() {
        return mMaxSize;
    }
}
