/*
 * Gives the component the cache folder of a GlobalConfigModule; the Application comes from a
 * Provider that is asked each time get runs, so the folder is resolved against the component's
 * application.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class GlobalConfigModule_ProvideCacheFileFactory implements Factory<File> {
    private final GlobalConfigModule module;
    private final Provider<Application> applicationProvider;

    public GlobalConfigModule_ProvideCacheFileFactory(GlobalConfigModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public File get() {
        return provideInstance(module, applicationProvider);
    }

    public static File provideInstance(GlobalConfigModule module, Provider<Application> applicationProvider) {
        // The application is fetched before provideCacheFile runs, even when the module has its
        // own folder and does not use it.
        return proxyProvideCacheFile(module, applicationProvider.get());
    }

    public static GlobalConfigModule_ProvideCacheFileFactory create(GlobalConfigModule module, Provider<Application> applicationProvider) {
        return new GlobalConfigModule_ProvideCacheFileFactory(module, applicationProvider);
    }

    public static File proxyProvideCacheFile(GlobalConfigModule instance, Application application) {
        // Cannot fail with the shown module, since provideCacheFile returns either the given
        // folder or a new File.
        return Preconditions.checkNotNull(instance.provideCacheFile(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
