/*
 * Supplies a PrettyFormatStrategy.Builder from ThirdPartyModule.provideFormatStrategyBuilder. This
 * is the same type the format strategy factory takes as its builder input. get calls
 * provideInstance, which calls proxyProvideFormatStrategyBuilder, the only place the module is
 * touched.
 */
package me.obmebex.fastgo.di.module;

import com.orhanobut.logger.PrettyFormatStrategy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThirdPartyModule_ProvideFormatStrategyBuilderFactory implements Factory<PrettyFormatStrategy.Builder> {
    private final ThirdPartyModule module;

    public ThirdPartyModule_ProvideFormatStrategyBuilderFactory(ThirdPartyModule module) {
        this.module = module;
    }

    @Override
    public PrettyFormatStrategy.Builder get() {
        return provideInstance(module);
    }

    public static PrettyFormatStrategy.Builder provideInstance(ThirdPartyModule module) {
        return proxyProvideFormatStrategyBuilder(module);
    }

    public static ThirdPartyModule_ProvideFormatStrategyBuilderFactory create(ThirdPartyModule module) {
        return new ThirdPartyModule_ProvideFormatStrategyBuilderFactory(module);
    }

    public static PrettyFormatStrategy.Builder proxyProvideFormatStrategyBuilder(ThirdPartyModule instance) {
        // A null from the module becomes a NullPointerException with this message, so get never
        // hands out null.
        return Preconditions.checkNotNull(instance.provideFormatStrategyBuilder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
