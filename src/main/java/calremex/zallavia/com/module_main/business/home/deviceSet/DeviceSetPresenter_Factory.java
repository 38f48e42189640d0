/*
 * Builds DeviceSetPresenter instances for injection. get and provideInstance call the no-argument
 * constructor and then set mModel from the provider through DeviceSetPresenter_MembersInjector.
 * create wraps a provider in a new factory. newDeviceSetPresenter returns a presenter with mModel
 * left unset.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

@SuppressWarnings("all")
public final class DeviceSetPresenter_Factory implements Factory<DeviceSetPresenter> {
  private final Provider<APPModel> mModelProvider;

  public DeviceSetPresenter_Factory(Provider<APPModel> mModelProvider) {
      this.mModelProvider = mModelProvider;
  }

  @Override
  public DeviceSetPresenter get() {
      return provideInstance(mModelProvider);
    }

  public static DeviceSetPresenter provideInstance(Provider<APPModel> mModelProvider) {
      DeviceSetPresenter instance = new DeviceSetPresenter();
      // The provider is asked for an APPModel on each call.
      DeviceSetPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
      return instance;
    }

  public static DeviceSetPresenter_Factory create(Provider<APPModel> mModelProvider) {
      return new DeviceSetPresenter_Factory(mModelProvider);
    }

  public static DeviceSetPresenter newDeviceSetPresenter() {
      return new DeviceSetPresenter();
    }
}
