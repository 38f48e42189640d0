/*
 * Builds RepositoryManager instances for the component: each get asks the three providers for a
 * Retrofit, an Application and an LruCache and passes them to the constructor.
 */
package me.obmebex.fastgo.integration;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.obmebex.fastgo.cache.LruCache;

import retrofit2.Retrofit;

public final class RepositoryManager_Factory implements Factory<RepositoryManager> {
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Application> applicationProvider;
    private final Provider<LruCache<String, Object>> cacheProvider;

    public RepositoryManager_Factory(Provider<Retrofit> retrofitProvider, Provider<Application> applicationProvider, Provider<LruCache<String, Object>> cacheProvider) {
        this.retrofitProvider = retrofitProvider;
        this.applicationProvider = applicationProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public RepositoryManager get() {
        // Each call builds a new RepositoryManager; the one-per-app instance comes from the
        // @Singleton scope on the class and on provideRepositoryManager, not from this factory.
        return provideInstance(retrofitProvider, applicationProvider, cacheProvider);
    }

    public static RepositoryManager provideInstance(Provider<Retrofit> retrofitProvider, Provider<Application> applicationProvider, Provider<LruCache<String, Object>> cacheProvider) {
        // The providers are asked in constructor order, so a failure to build Retrofit surfaces
        // before the application or the cache is requested.
        return new RepositoryManager(retrofitProvider.get(), applicationProvider.get(), cacheProvider.get());
    }

    public static RepositoryManager_Factory create(Provider<Retrofit> retrofitProvider, Provider<Application> applicationProvider, Provider<LruCache<String, Object>> cacheProvider) {
        return new RepositoryManager_Factory(retrofitProvider, applicationProvider, cacheProvider);
    }

    /**
     * Takes ready values instead of providers, for callers that already hold them; no provider is
     * asked.
     */
    public static RepositoryManager newRepositoryManager(Retrofit retrofit, Application application, LruCache<String, Object> cache) {
        return new RepositoryManager(retrofit, application, cache);
    }
}
