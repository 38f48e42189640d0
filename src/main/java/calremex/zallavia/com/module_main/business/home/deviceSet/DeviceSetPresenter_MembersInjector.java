/*
 * Sets the mModel field on an existing DeviceSetPresenter. injectMembers takes a fresh value from
 * the stored provider on each call. The static injectMModel assigns a given model directly, which
 * works because the field is package-visible, and DeviceSetPresenter_Factory uses it as well.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

@SuppressWarnings("all")
public final class DeviceSetPresenter_MembersInjector implements MembersInjector<DeviceSetPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceSetPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
      this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DeviceSetPresenter> create(Provider<APPModel> mModelProvider) {
      return new DeviceSetPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DeviceSetPresenter instance) {
      injectMModel(instance, mModelProvider.get());
  }
  public static void injectMModel(DeviceSetPresenter instance, APPModel mModel) {
      instance.mModel = mModel;
  }
}
