/*
 * Dagger members injector that fills the presenter's package-visible mModel field from an APPModel
 * provider; injectMembers fetches a value on each call, while the static injectMModel lets the
 * factory assign a value it already holds.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DeviceTimeSetPresenter_MembersInjector implements MembersInjector<DeviceTimeSetPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceTimeSetPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DeviceTimeSetPresenter> create(Provider<APPModel> mModelProvider) {
    return new DeviceTimeSetPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DeviceTimeSetPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(DeviceTimeSetPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
