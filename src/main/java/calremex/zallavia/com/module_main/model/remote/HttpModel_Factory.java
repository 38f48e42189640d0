/*
 * Dagger-style factory that builds HttpModel from a repository manager. The provider is stored
 * unresolved and queried on every get, so each HttpModel receives whatever the provider returns at
 * that moment; create gives a new factory per call, and newHttpModel skips the provider for
 * callers already holding a manager.
 */
package calremex.zallavia.com.module_main.model.remote;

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
