/*
 * Sets the mModel field on an existing DeviceListPresenter. injectMembers takes a fresh value from
 * the stored provider on each call. The static injectMModel assigns a given model directly, which
 * works because the field is package-visible, and DeviceListPresenter_Factory uses it as well.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

@SuppressWarnings("all")
public final class DeviceListPresenter_MembersInjector implements MembersInjector<DeviceListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
      this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<DeviceListPresenter> create(Provider<APPModel> mModelProvider) {
      return new DeviceListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(DeviceListPresenter instance) {
      injectMModel(instance, mModelProvider.get());
  }
  public static void injectMModel(DeviceListPresenter instance, APPModel mModel) {
      instance.mModel = mModel;
  }
}
