/*
 * Dagger factory that builds DeviceTimeSetPresenter: provideInstance calls the no-argument
 * constructor, then sets mModel through the members injector, taking a value from the provider on
 * each call.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DeviceTimeSetPresenter_Factory implements Factory<DeviceTimeSetPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceTimeSetPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public DeviceTimeSetPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static DeviceTimeSetPresenter provideInstance(Provider<APPModel> mModelProvider) {
    DeviceTimeSetPresenter instance = new DeviceTimeSetPresenter();
    DeviceTimeSetPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static DeviceTimeSetPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new DeviceTimeSetPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter with mModel unset, and detachView would fail without it, so it must be
   * injected before use.
   */
  public static DeviceTimeSetPresenter newDeviceTimeSetPresenter() {
    return new DeviceTimeSetPresenter();
  }
}
