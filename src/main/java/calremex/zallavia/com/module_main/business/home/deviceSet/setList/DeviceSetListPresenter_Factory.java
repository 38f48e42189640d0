/*
 * Supplies DeviceSetListPresenter instances: get builds a new presenter on each call and fills its
 * mModel from the provider through DeviceSetListPresenter_MembersInjector.injectMModel. create
 * wraps a provider, while newDeviceSetListPresenter returns a presenter with mModel left unset.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DeviceSetListPresenter_Factory implements Factory<DeviceSetListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceSetListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public DeviceSetListPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static DeviceSetListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    // The presenter is constructed first, then its model field is assigned, because mModel is
    // injected as a field rather than through the constructor.
    DeviceSetListPresenter instance = new DeviceSetListPresenter();
    DeviceSetListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static DeviceSetListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new DeviceSetListPresenter_Factory(mModelProvider);
  }

  public static DeviceSetListPresenter newDeviceSetListPresenter() {
    return new DeviceSetListPresenter();
  }
}
