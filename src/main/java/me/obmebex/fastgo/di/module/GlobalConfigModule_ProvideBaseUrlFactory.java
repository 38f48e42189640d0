/*
 * Gives the component the base url of a GlobalConfigModule by calling provideBaseUrl through
 * proxyProvideBaseUrl; create and the constructor only store the module.
 */
package me.obmebex.fastgo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class GlobalConfigModule_ProvideBaseUrlFactory implements Factory<HttpUrl> {
    private final GlobalConfigModule module;

    public GlobalConfigModule_ProvideBaseUrlFactory(GlobalConfigModule module) {
        this.module = module;
    }

    @Override
    public HttpUrl get() {
        return provideInstance(module);
    }

    public static HttpUrl provideInstance(GlobalConfigModule module) {
        return proxyProvideBaseUrl(module);
    }

    public static GlobalConfigModule_ProvideBaseUrlFactory create(GlobalConfigModule module) {
        return new GlobalConfigModule_ProvideBaseUrlFactory(module);
    }

    public static HttpUrl proxyProvideBaseUrl(GlobalConfigModule instance) {
        // provideBaseUrl never returns null, since it falls back to the loopback url, so this
        // check does not fail with the shown module.
        return Preconditions.checkNotNull(instance.provideBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
