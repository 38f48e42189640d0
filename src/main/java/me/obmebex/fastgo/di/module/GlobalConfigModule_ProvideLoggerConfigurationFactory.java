/*
 * Hands out the optional ThirdPartyModule.LoggerConfiguration held by GlobalConfigModule. get goes
 * through provideInstance to proxyProvideLoggerConfiguration, which just calls the module method
 * and takes no other inputs.
 */
package me.obmebex.fastgo.di.module;

import androidx.annotation.Nullable;

import dagger.internal.Factory;

public final class GlobalConfigModule_ProvideLoggerConfigurationFactory implements Factory<ThirdPartyModule.LoggerConfiguration> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideLoggerConfigurationFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    @Nullable
    public ThirdPartyModule.LoggerConfiguration get() {
        return provideInstance(module);
    }

    @Nullable
    public static ThirdPartyModule.LoggerConfiguration provideInstance(GlobalConfigModule module) {
        return proxyProvideLoggerConfiguration(module);
    }

    public static GlobalConfigModule_ProvideLoggerConfigurationFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideLoggerConfigurationFactory(module);
    }

    /**
     * Unlike the factories that wrap their result in Preconditions.checkNotNull, this one returns
     * the value unchecked, so get may return null and consumers must handle it.
     */
    @Nullable
    public static ThirdPartyModule.LoggerConfiguration proxyProvideLoggerConfiguration(GlobalConfigModule instance) {
        return instance.provideLoggerConfiguration();
    }
}
