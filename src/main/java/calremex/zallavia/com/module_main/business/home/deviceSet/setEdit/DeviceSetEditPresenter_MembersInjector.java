/*
 * Dagger MembersInjector that sets the APPModel field on an existing DeviceSetEditPresenter,
 * taking a fresh value from its provider each time injectMembers is called.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DeviceSetEditPresenter_MembersInjector implements MembersInjector<DeviceSetEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceSetEditPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DeviceSetEditPresenter> create(Provider<APPModel> mModelProvider) {
    return new DeviceSetEditPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DeviceSetEditPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Field assignment that the factory also calls after it constructs a presenter.
   */
  public static void injectMModel(DeviceSetEditPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
