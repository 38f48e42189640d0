/*
 * Returns one instance per service interface: the first request builds it with Retrofit.create and
 * caches it under the interface's canonical name, and later requests read it back.
 */
package me.obmebex.fastgo.integration;

import android.app.Application;

import javax.inject.Inject;
import javax.inject.Singleton;

import me.obmebex.fastgo.cache.Cache;
import me.obmebex.fastgo.cache.LruCache;

import retrofit2.Retrofit;

/**
 * Creates each Retrofit service once and keeps it in a cache by its class name.
 */
@Singleton
public class RepositoryManager implements IRepositoryManager {
    private final Retrofit mRetrofit;
    private final Application mApplication;
    private final Cache<String, Object> mRetrofitServiceCache;

    @Inject
    public RepositoryManager(Retrofit retrofit, Application application, LruCache<String, Object> cache) {
        this.mRetrofit = retrofit;
        this.mApplication = application;
        this.mRetrofitServiceCache = cache;
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        // synchronized makes the lookup and insert one step, so two threads never create two
        // instances of one service; an entry evicted from the 150-entry LruCache is simply created
        // again.
        T retrofitService = service.cast(mRetrofitServiceCache.get(service.getCanonicalName()));
        if (retrofitService == null) {
            retrofitService = mRetrofit.create(service);
            mRetrofitServiceCache.put(service.getCanonicalName(), retrofitService);
        }
        return retrofitService;
    }
}
