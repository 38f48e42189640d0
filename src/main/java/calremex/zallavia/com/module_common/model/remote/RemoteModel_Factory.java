/*
 * Dagger factory for RemoteModel that holds a provider for the repository manager and asks it for
 * a manager each time a model is built; newRemoteModel builds the model from a manager already at
 * hand.
 */
package calremex.zallavia.com.module_common.model.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.obmebex.fastgo.integration.IRepositoryManager;

/**
 * Model主要负责数据的获取操作，通过不同的渠道来获取数据，网络(Api服务)或者缓存（如文件，XML，或者数据库里面的数据）
 */
public final class RemoteModel_Factory implements Factory<RemoteModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  public RemoteModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
  }

  @Override
  public RemoteModel get() {
    // Builds a new RemoteModel per call, with whatever manager the provider returns.
    return provideInstance(repositoryManagerProvider);
  }

  public static RemoteModel provideInstance(
      Provider<IRepositoryManager> repositoryManagerProvider) {
    return new RemoteModel(repositoryManagerProvider.get());
  }

  public static RemoteModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider) {
    return new RemoteModel_Factory(repositoryManagerProvider);
  }

  public static RemoteModel newRemoteModel(IRepositoryManager repositoryManager) {
    return new RemoteModel(repositoryManager);
  }
}
