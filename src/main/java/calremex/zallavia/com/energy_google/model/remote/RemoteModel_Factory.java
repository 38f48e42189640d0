/*
 * Supplies remote models by asking a repository-manager provider for a manager and passing it to
 * the constructor. Unlike the local factory, each create call returns a new factory, because every
 * factory wraps its own provider. newRemoteModel bypasses providers when the caller already has a
 * manager.
 */
package calremex.zallavia.com.energy_google.model.remote;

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

  public static RemoteModel provideInstance(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new RemoteModel(repositoryManagerProvider.get());
  }

  public static RemoteModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new RemoteModel_Factory(repositoryManagerProvider);
  }

  public static RemoteModel newRemoteModel(IRepositoryManager repositoryManager) {
    return new RemoteModel(repositoryManager);
  }
}
