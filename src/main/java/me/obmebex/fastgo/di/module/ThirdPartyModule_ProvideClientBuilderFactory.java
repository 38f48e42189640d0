/*
 * Supplies an OkHttpClient.Builder from ThirdPartyModule.provideClientBuilder and needs nothing
 * beyond the module itself. get, provideInstance and proxyProvideClientBuilder form a straight
 * chain to the module call, and nothing is cached here.
 */
package me.obmebex.fastgo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ThirdPartyModule_ProvideClientBuilderFactory implements Factory<OkHttpClient.Builder> {
    private final ThirdPartyModule module;

    public ThirdPartyModule_ProvideClientBuilderFactory(ThirdPartyModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient.Builder get() {
        return provideInstance(module);
    }

    public static OkHttpClient.Builder provideInstance(ThirdPartyModule module) {
        return proxyProvideClientBuilder(module);
    }

    public static ThirdPartyModule_ProvideClientBuilderFactory create(ThirdPartyModule module) {
        return new ThirdPartyModule_ProvideClientBuilderFactory(module);
    }

    public static OkHttpClient.Builder proxyProvideClientBuilder(ThirdPartyModule instance) {
        // A null builder from the module throws NullPointerException with this message rather than
        // being returned.
        return Preconditions.checkNotNull(instance.provideClientBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
