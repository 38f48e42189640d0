/*
 * Builds DeviceListPresenter instances for injection. get and provideInstance call the no-argument
 * constructor and then set mModel from the provider through DeviceListPresenter_MembersInjector.
 * create wraps a provider in a new factory. newDeviceListPresenter returns a presenter with mModel
 * left unset.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

@SuppressWarnings("all")
public final class DeviceListPresenter_Factory implements Factory<DeviceListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceListPresenter_Factory(Provider<APPModel> mModelProvider) {
      this.mModelProvider = mModelProvider;
  }

  @Override
  public DeviceListPresenter get() {
      return provideInstance(mModelProvider);
    }

  public static DeviceListPresenter provideInstance(Provider<APPModel> mModelProvider) {
      DeviceListPresenter instance = new DeviceListPresenter();
      // The provider is asked for an APPModel on each call.
      DeviceListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
      return instance;
    }

  public static DeviceListPresenter_Factory create(Provider<APPModel> mModelProvider) {
      return new DeviceListPresenter_Factory(mModelProvider);
    }

  public static DeviceListPresenter newDeviceListPresenter() {
      return new DeviceListPresenter();
    }
}
