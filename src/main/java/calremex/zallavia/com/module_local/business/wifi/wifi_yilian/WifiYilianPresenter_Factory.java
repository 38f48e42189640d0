/*
 * Dagger factory for WifiYilianPresenter: get() builds a presenter with the no-argument
 * constructor and then fills mModel from the provider through the members injector, so each call
 * yields a separate instance with a freshly requested model.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_yilian;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class WifiYilianPresenter_Factory
    implements Factory<WifiYilianPresenter> {
  private final Provider<APPModel> mModelProvider;

  public WifiYilianPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public WifiYilianPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static WifiYilianPresenter provideInstance(Provider<APPModel> mModelProvider) {
    WifiYilianPresenter instance = new WifiYilianPresenter();
    WifiYilianPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static WifiYilianPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new WifiYilianPresenter_Factory(mModelProvider);
  }

  /**
   * Builds a presenter without setting mModel, which must then be injected before any method that
   * uses the model.
   */
  public static WifiYilianPresenter newWifiYilianPresenter() {
    return new WifiYilianPresenter();
  }
}
