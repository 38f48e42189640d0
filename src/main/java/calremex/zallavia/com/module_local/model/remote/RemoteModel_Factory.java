/*
 * Dagger Factory for RemoteModel. get() and provideInstance() build a new RemoteModel on every
 * call and ask the provider for the IRepositoryManager each time. newRemoteModel takes a manager
 * directly.
 */
package calremex.zallavia.com.module_local.model.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.obmebex.fastgo.integration.IRepositoryManager;

public final class RemoteModel_Factory implements Factory<RemoteModel> {

    private final Provider<IRepositoryManager> repositoryManagerProvider;

    public RemoteModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
        this.repositoryManagerProvider = repositoryManagerProvider;
    }

    @Override
    public RemoteModel get() {
        return provideInstance(repositoryManagerProvider);
    }

    public static RemoteModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider) {
        return new RemoteModel(repositoryManagerProvider.get());
    }

    public static RemoteModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
        return new RemoteModel_Factory(repositoryManagerProvider);
    }

    public static RemoteModel newRemoteModel(IRepositoryManager repositoryManager) {
        return new RemoteModel(repositoryManager);
    }
}
