/*
 * Assigns the APPModel field of an already constructed DeviceSetListPresenter, taking a value from
 * the provider on each injectMembers call; DeviceSetListPresenter_Factory also calls the static
 * injectMModel directly.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DeviceSetListPresenter_MembersInjector implements MembersInjector<DeviceSetListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceSetListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DeviceSetListPresenter> create(Provider<APPModel> mModelProvider) {
    return new DeviceSetListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DeviceSetListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class shares the
   * presenter's package.
   */
  public static void injectMModel(DeviceSetListPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
