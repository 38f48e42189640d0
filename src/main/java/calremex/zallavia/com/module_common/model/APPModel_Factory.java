/*
 * Dagger factory for APPModel, which is built from a RemoteModel and a LocalModel. get() asks both
 * providers for an instance on every call and builds a new APPModel, so whether the parts are
 * shared depends on how those providers are scoped. newAPPModel builds the model directly from
 * instances already at hand, without any provider.
 */
package calremex.zallavia.com.module_common.model;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_common.model.local.LocalModel;
import calremex.zallavia.com.module_common.model.remote.RemoteModel;

/**
 * Model主要负责数据的获取操作，通过不同的渠道来获取数据，网络(Api服务)或者缓存（如文件，XML，或者数据库里面的数据）
 */
public final class APPModel_Factory implements Factory<APPModel> {
  private final Provider<RemoteModel> remoteModelProvider;

  private final Provider<LocalModel> localModelProvider;

  public APPModel_Factory(Provider<RemoteModel> remoteModelProvider,
      Provider<LocalModel> localModelProvider) {
    this.remoteModelProvider = remoteModelProvider;
    this.localModelProvider = localModelProvider;
  }

  @Override
  public APPModel get() {
    // Each call yields a new APPModel, because nothing is cached here.
    return provideInstance(remoteModelProvider, localModelProvider);
  }

  public static APPModel provideInstance(Provider<RemoteModel> remoteModelProvider,
      Provider<LocalModel> localModelProvider) {
    return new APPModel(remoteModelProvider.get(), localModelProvider.get());
  }

  public static APPModel_Factory create(Provider<RemoteModel> remoteModelProvider,
      Provider<LocalModel> localModelProvider) {
    return new APPModel_Factory(remoteModelProvider, localModelProvider);
  }

  public static APPModel newAPPModel(RemoteModel remoteModel, LocalModel localModel) {
    return new APPModel(remoteModel, localModel);
  }
}
