/*
 * Dagger factory for HttpModel. Each get reads the repository manager from the provider and builds
 * a new HttpModel. create makes a new factory on each call, and newHttpModel takes the manager
 * directly instead of a provider.
 */
package calremex.zallavia.com.module_local.model.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.obmebex.fastgo.integration.IRepositoryManager;

public final class HttpModel_Factory implements Factory<HttpModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public HttpModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public HttpModel get() {
    return provideInstance(repositoryManagerProvider);
  }

  public static HttpModel provideInstance(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new HttpModel(repositoryManagerProvider.get());
  }

  public static HttpModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new HttpModel_Factory(repositoryManagerProvider);
  }

  public static HttpModel newHttpModel(IRepositoryManager repositoryManager) {
    return new HttpModel(repositoryManager);
  }
}
