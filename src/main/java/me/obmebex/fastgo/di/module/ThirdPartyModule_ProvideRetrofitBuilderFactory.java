/*
 * Gives the component a new Retrofit.Builder from a ThirdPartyModule; get runs provideInstance,
 * which runs proxyProvideRetrofitBuilder, which calls the module.
 */
package me.obmebex.fastgo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class ThirdPartyModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    private final ThirdPartyModule module;

    public ThirdPartyModule_ProvideRetrofitBuilderFactory(ThirdPartyModule module) {
        this.module = module;
    }

    @Override
    public Retrofit.Builder get() {
        return provideInstance(module);
    }

    public static Retrofit.Builder provideInstance(ThirdPartyModule module) {
        return proxyProvideRetrofitBuilder(module);
    }

    public static ThirdPartyModule_ProvideRetrofitBuilderFactory create(ThirdPartyModule module) {
        return new ThirdPartyModule_ProvideRetrofitBuilderFactory(module);
    }

    public static Retrofit.Builder proxyProvideRetrofitBuilder(ThirdPartyModule instance) {
        // The builder is a singleton, so provideRetrofit receives this same object; the check
        // fails only if the module returns null, which the shown module never does.
        return Preconditions.checkNotNull(instance.provideRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
