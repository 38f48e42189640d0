/*
 * Dagger factory for LruCache: get and both static creators build a fresh cache on every call,
 * while create returns one shared factory cast to any key and value type.
 */
package me.obmebex.fastgo.cache;

import dagger.internal.Factory;

public final class LruCache_Factory<K, V> implements Factory<LruCache<K, V>> {
    private static final LruCache_Factory INSTANCE = new LruCache_Factory();

    @Override
    public LruCache<K, V> get() {
        return provideInstance();
    }

    public static <K, V> LruCache<K, V> provideInstance() {
        return new LruCache<>();
    }

    public static <K, V> LruCache_Factory<K, V> create() {
        return (LruCache_Factory<K, V>) INSTANCE;
    }

    public static <K, V> LruCache<K, V> newLruCache() {
        return new LruCache<>();
    }
}
