/*
 * Hands out the optional ThirdPartyModule.OkhttpConfiguration held by GlobalConfigModule. get,
 * provideInstance and proxyProvideOkhttpConfiguration form a straight chain ending in the single
 * module call, with no other dependencies.
 */
package me.obmebex.fastgo.di.module;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideOkhttpConfigurationFactory implements Factory<ThirdPartyModule.OkhttpConfiguration> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideOkhttpConfigurationFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    @Nullable
    public ThirdPartyModule.OkhttpConfiguration get() {
        return provideInstance(module);
    }

    @Nullable
    public static ThirdPartyModule.OkhttpConfiguration provideInstance(GlobalConfigModule module) {
        return proxyProvideOkhttpConfiguration(module);
    }

    public static GlobalConfigModule_ProvideOkhttpConfigurationFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideOkhttpConfigurationFactory(module);
    }

    @Nullable
    public static ThirdPartyModule.OkhttpConfiguration proxyProvideOkhttpConfiguration(GlobalConfigModule instance) {
        return instance.provideOkhttpConfiguration();
    }
}
