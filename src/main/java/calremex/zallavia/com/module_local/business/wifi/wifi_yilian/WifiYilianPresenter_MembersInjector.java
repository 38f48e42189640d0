/*
 * Dagger members injector that writes an APPModel into the presenter's package-visible mModel
 * field, either from its stored provider in injectMembers or from a value passed to the static
 * injectMModel that the factory calls.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_yilian;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class WifiYilianPresenter_MembersInjector
    implements MembersInjector<WifiYilianPresenter> {
  private final Provider<APPModel> mModelProvider;

  public WifiYilianPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<WifiYilianPresenter> create(Provider<APPModel> mModelProvider) {
    return new WifiYilianPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(WifiYilianPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(WifiYilianPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
