/*
 * Assembles the Retrofit instance by handing ThirdPartyModule.provideRetrofit five inputs: the
 * Application, a ThirdPartyModule.RetrofitConfiguration, a Retrofit.Builder, an OkHttpClient and
 * an HttpUrl. Because it takes an OkHttpClient, the type the client factory produces, requesting
 * Retrofit also triggers whatever client provider is wired in. get forwards its six fields to the
 * static provideInstance, which reads every provider once. It then calls proxyProvideRetrofit, the
 * only step that calls the module.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ThirdPartyModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final ThirdPartyModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<ThirdPartyModule.RetrofitConfiguration> configurationProvider;
    private final Provider<Retrofit.Builder> builderProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<HttpUrl> httpUrlProvider;

    public ThirdPartyModule_ProvideRetrofitFactory(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<ThirdPartyModule.RetrofitConfiguration> configurationProvider, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider, Provider<HttpUrl> httpUrlProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
        this.builderProvider = builderProvider;
        this.clientProvider = clientProvider;
        this.httpUrlProvider = httpUrlProvider;
    }

    @Override
    public Retrofit get() {
        return provideInstance(module, applicationProvider, configurationProvider, builderProvider, clientProvider, httpUrlProvider);
    }

    public static Retrofit provideInstance(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<ThirdPartyModule.RetrofitConfiguration> configurationProvider, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider, Provider<HttpUrl> httpUrlProvider) {
        // The providers are read left to right: application, configuration, builder, client,
        // HttpUrl. So the client is resolved before the HttpUrl, and a failure in any of them
        // stops the rest so the module is never called.
        return proxyProvideRetrofit(module, applicationProvider.get(), configurationProvider.get(), builderProvider.get(), clientProvider.get(), httpUrlProvider.get());
    }

    public static ThirdPartyModule_ProvideRetrofitFactory create(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<ThirdPartyModule.RetrofitConfiguration> configurationProvider, Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider, Provider<HttpUrl> httpUrlProvider) {
        return new ThirdPartyModule_ProvideRetrofitFactory(module, applicationProvider, configurationProvider, builderProvider, clientProvider, httpUrlProvider);
    }

    public static Retrofit proxyProvideRetrofit(ThirdPartyModule instance, Application application, ThirdPartyModule.RetrofitConfiguration configuration, Retrofit.Builder builder, OkHttpClient client, HttpUrl httpUrl) {
        // Only the built Retrofit is null-checked, with a NullPointerException carrying this
        // message. The configuration and the other inputs reach the module unchecked.
        return Preconditions.checkNotNull(instance.provideRetrofit(application, configuration, builder, client, httpUrl), "Cannot return null from a non-@Nullable @Provides method");
    }
}
