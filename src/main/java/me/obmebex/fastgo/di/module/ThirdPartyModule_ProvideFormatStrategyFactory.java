/*
 * Produces a PrettyFormatStrategy by calling ThirdPartyModule.provideFormatStrategy with the
 * Application, a ThirdPartyModule.LoggerConfiguration and a PrettyFormatStrategy.Builder. The
 * three inputs are held as Providers and read only inside provideInstance, so they are resolved
 * again each time get is called. get forwards its fields to the static provideInstance, which
 * resolves them and calls proxyProvideFormatStrategy to reach the module.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import com.orhanobut.logger.PrettyFormatStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThirdPartyModule_ProvideFormatStrategyFactory implements Factory<PrettyFormatStrategy> {
    private final ThirdPartyModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<ThirdPartyModule.LoggerConfiguration> configurationProvider;
    private final Provider<PrettyFormatStrategy.Builder> builderProvider;

    public ThirdPartyModule_ProvideFormatStrategyFactory(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<ThirdPartyModule.LoggerConfiguration> configurationProvider, Provider<PrettyFormatStrategy.Builder> builderProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.configurationProvider = configurationProvider;
        this.builderProvider = builderProvider;
    }

    @Override
    public PrettyFormatStrategy get() {
        return provideInstance(module, applicationProvider, configurationProvider, builderProvider);
    }

    public static PrettyFormatStrategy provideInstance(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<ThirdPartyModule.LoggerConfiguration> configurationProvider, Provider<PrettyFormatStrategy.Builder> builderProvider) {
        // Arguments are evaluated left to right: application, then configuration, then builder.
        // The configuration value is passed on without any null check.
        return proxyProvideFormatStrategy(module, applicationProvider.get(), configurationProvider.get(), builderProvider.get());
    }

    public static ThirdPartyModule_ProvideFormatStrategyFactory create(ThirdPartyModule module, Provider<Application> applicationProvider, Provider<ThirdPartyModule.LoggerConfiguration> configurationProvider, Provider<PrettyFormatStrategy.Builder> builderProvider) {
        return new ThirdPartyModule_ProvideFormatStrategyFactory(module, applicationProvider, configurationProvider, builderProvider);
    }

    public static PrettyFormatStrategy proxyProvideFormatStrategy(ThirdPartyModule instance, Application application, ThirdPartyModule.LoggerConfiguration configuration, PrettyFormatStrategy.Builder builder) {
        // Only the module's return value is checked. A null throws NullPointerException with this
        // message, so get never returns null.
        return Preconditions.checkNotNull(instance.provideFormatStrategy(application, configuration, builder), "Cannot return null from a non-@Nullable @Provides method");
    }
}
