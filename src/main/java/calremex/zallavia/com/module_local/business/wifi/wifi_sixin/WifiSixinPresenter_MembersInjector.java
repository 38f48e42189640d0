/*
 * Sets WifiSixinPresenter.mModel from an APPModel provider, either through injectMembers or
 * through the static injectMModel that WifiSixinPresenter_Factory calls. It writes the field
 * directly, so it depends on sharing the presenter's package.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_sixin;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class WifiSixinPresenter_MembersInjector implements MembersInjector<WifiSixinPresenter> {
  private final Provider<APPModel> mModelProvider;

  public WifiSixinPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<WifiSixinPresenter> create(Provider<APPModel> mModelProvider) {
    return new WifiSixinPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(WifiSixinPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * This direct write compiles only because mModel has no access modifier and this class is in the
   * same package.
   */
  public static void injectMModel(WifiSixinPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
