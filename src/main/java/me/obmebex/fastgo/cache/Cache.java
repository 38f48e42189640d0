package me.obmebex.fastgo.cache;

/**
 * Key-value cache contract; getMemorySize and getMaxMemorySize count entries, not bytes.
 */
public interface Cache<K, V> {
    /**
     * Gets the value of the {@code key} or {@code null} if none.
     */
    V get(K key);

    /**
     * Stores the {@code key}, {@code value} pair.  Will overwrite any previous
     * value stored for the {@code key}.
     *
     * @return the previous value or {@code null} if none.
     */
    V put(K key, V value);

    /**
     * Removes the value of the {@code key}.
     *
     * @return the previous value or {@code null} if none.
     */
    V remove(K key);

    /**
     * Clears the cache.
     */
    void clear();

    /**
     * The number of entries currently stored in the cache.
     */
    int getMemorySize();

    /**
     * The maximum number of entries that can be stored in the cache.
     */
    int getMaxMemorySize();
}
