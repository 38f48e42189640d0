/*
 * Exposes the concrete RepositoryManager as the IRepositoryManager interface through
 * AppModule.provideRepositoryManager. get forwards to the static provideInstance, which takes the
 * RepositoryManager from its Provider and passes it to proxyProvideRepositoryManager. Nothing is
 * cached in this class, so each get call fetches from the provider and calls the module again.
 */
package me.obmebex.fastgo.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.integration.IRepositoryManager;
import me.obmebex.fastgo.integration.RepositoryManager;

public final class AppModule_ProvideRepositoryManagerFactory implements Factory<IRepositoryManager> {
    private final AppModule module;
    private final Provider<RepositoryManager> repositoryManagerProvider;

    public AppModule_ProvideRepositoryManagerFactory(AppModule module, Provider<RepositoryManager> repositoryManagerProvider) {
        this.module = module;
        this.repositoryManagerProvider = repositoryManagerProvider;
    }

    @Override
    public IRepositoryManager get() {
        return provideInstance(module, repositoryManagerProvider);
    }

    public static IRepositoryManager provideInstance(AppModule module, Provider<RepositoryManager> repositoryManagerProvider) {
        return proxyProvideRepositoryManager(module, repositoryManagerProvider.get());
    }

    public static AppModule_ProvideRepositoryManagerFactory create(AppModule module, Provider<RepositoryManager> repositoryManagerProvider) {
        return new AppModule_ProvideRepositoryManagerFactory(module, repositoryManagerProvider);
    }

    public static IRepositoryManager proxyProvideRepositoryManager(AppModule instance, RepositoryManager repositoryManager) {
        // Any null from the module method fails here with NullPointerException and this message,
        // so callers of get never see null.
        return Preconditions.checkNotNull(instance.provideRepositoryManager(repositoryManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
