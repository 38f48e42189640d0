/*
 * Dagger Factory that builds a DeviceSetEditPresenter and injects its APPModel from the provider
 * each time get is called, so each call returns a new presenter.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DeviceSetEditPresenter_Factory implements Factory<DeviceSetEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceSetEditPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public DeviceSetEditPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static DeviceSetEditPresenter provideInstance(Provider<APPModel> mModelProvider) {
    // The constructor takes no arguments, so the model is set on the field right after
    // construction.
    DeviceSetEditPresenter instance = new DeviceSetEditPresenter();
    DeviceSetEditPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static DeviceSetEditPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new DeviceSetEditPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose model has not been injected.
   */
  public static DeviceSetEditPresenter newDeviceSetEditPresenter() {
    return new DeviceSetEditPresenter();
  }
}
