/*
 * Dagger factory for LocalModel; the factory itself is one shared stateless instance, but get(),
 * provideInstance and newLocalModel each build a new LocalModel.
 */
package calremex.zallavia.com.module_common.model.local;

import dagger.internal.Factory;

/**
 * Model主要负责数据的获取操作，通过不同的渠道来获取数据，网络(Api服务)或者缓存（如文件，XML，或者数据库里面的数据）
 */
public final class LocalModel_Factory implements Factory<LocalModel> {
  private static final LocalModel_Factory INSTANCE = new LocalModel_Factory();

  @Override
  public LocalModel get() {
    return provideInstance();
  }

  public static LocalModel provideInstance() {
    return new LocalModel();
  }

  public static LocalModel_Factory create() {
    return INSTANCE;
  }

  public static LocalModel newLocalModel() {
    return new LocalModel();
  }
}
