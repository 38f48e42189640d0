/*
 * Builds WifiSixinPresenter instances for dependency injection. get calls the no-argument
 * constructor and then fills mModel from the APPModel provider. newWifiSixinPresenter skips that
 * step and returns a presenter whose mModel is still null.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_sixin;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class WifiSixinPresenter_Factory implements Factory<WifiSixinPresenter> {
  private final Provider<APPModel> mModelProvider;

  public WifiSixinPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public WifiSixinPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static WifiSixinPresenter provideInstance(Provider<APPModel> mModelProvider) {
    WifiSixinPresenter instance = new WifiSixinPresenter();
    // mModel is not a constructor parameter, so it has to be set after construction.
    WifiSixinPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static WifiSixinPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new WifiSixinPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter with no model set.
   */
  public static WifiSixinPresenter newWifiSixinPresenter() {
    return new WifiSixinPresenter();
  }
}
