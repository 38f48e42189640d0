/*
 * Builds the OkHttpClient from four inputs: the Application, a cache File, an OkHttpClient.Builder
 * and a ThirdPartyModule.OkhttpConfiguration. It passes them to ThirdPartyModule.provideClient.
 * Each input comes from its own Provider, stored at construction and read only when get runs, so
 * the inputs are resolved each time a client is requested. get forwards to the static
 * provideInstance, which resolves the providers and calls proxyProvideClient, and only that last
 * step talks to the module.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ThirdPartyModule_ProvideClientFactory implements Factory<OkHttpClient> {
    private final ThirdPartyModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<File> cacheFileProvider;
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final Provider<ThirdPartyModule.OkhttpConfiguration> configurationProvider;

    public ThirdPartyModule_ProvideClientFactory(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<File> cacheFileProvider, Provider<OkHttpClient.Builder> builderProvider, Provider<ThirdPartyModule.OkhttpConfiguration> configurationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.cacheFileProvider = cacheFileProvider;
        this.builderProvider = builderProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideInstance(module, applicationProvider, cacheFileProvider, builderProvider, configurationProvider);
    }

    public static OkHttpClient provideInstance(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<File> cacheFileProvider, Provider<OkHttpClient.Builder> builderProvider, Provider<ThirdPartyModule.OkhttpConfiguration> configurationProvider) {
        // Java evaluates these arguments left to right, so the providers are read in the order
        // application, cache file, builder, configuration. An exception from one stops the later
        // ones from being read.
        return proxyProvideClient(module, applicationProvider.get(), cacheFileProvider.get(), builderProvider.get(), configurationProvider.get());
    }

    public static ThirdPartyModule_ProvideClientFactory create(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<File> cacheFileProvider, Provider<OkHttpClient.Builder> builderProvider, Provider<ThirdPartyModule.OkhttpConfiguration> configurationProvider) {
        return new ThirdPartyModule_ProvideClientFactory(module, applicationProvider, cacheFileProvider, builderProvider, configurationProvider);
    }

    public static OkHttpClient proxyProvideClient(ThirdPartyModule instance, Application application, File cacheFile, OkHttpClient.Builder builder, ThirdPartyModule.OkhttpConfiguration configuration) {
        // Only the returned client is null-checked. The four inputs, including the configuration,
        // are passed to the module as they came.
        return Preconditions.checkNotNull(instance.provideClient(application, cacheFile, builder, configuration), "Cannot return null from a non-@Nullable @Provides method");
    }
}
