/*
 * Hands out the optional ThirdPartyModule.RetrofitConfiguration held by GlobalConfigModule. get
 * forwards to provideInstance, which forwards to proxyProvideRetrofitConfiguration, the only
 * method that touches the module.
 */
package me.obmebex.fastgo.di.module;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideRetrofitConfigurationFactory implements Factory<ThirdPartyModule.RetrofitConfiguration> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideRetrofitConfigurationFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    @Nullable
    public ThirdPartyModule.RetrofitConfiguration get() {
        return provideInstance(module);
    }

    @Nullable
    public static ThirdPartyModule.RetrofitConfiguration provideInstance(GlobalConfigModule module) {
        return proxyProvideRetrofitConfiguration(module);
    }

    public static GlobalConfigModule_ProvideRetrofitConfigurationFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideRetrofitConfigurationFactory(module);
    }

    /**
     * The value is passed through without Preconditions.checkNotNull, so null is a legal result of
     * get and callers need to handle it.
     */
    @Nullable
    public static ThirdPartyModule.RetrofitConfiguration proxyProvideRetrofitConfiguration(GlobalConfigModule instance) {
        return instance.provideRetrofitConfiguration();
    }
}
