/*
 * Builds DevicePresenter instances for dependency injection. get and provideInstance each create a
 * new presenter with its no-argument constructor and then set mModel through
 * DevicePresenter_MembersInjector, taking the provider's current APPModel. newDevicePresenter
 * skips that step, so its result has no model until it is injected separately.
 */
package calremex.zallavia.com.module_main.business.home.device;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DevicePresenter_Factory implements Factory<DevicePresenter> {
    private final Provider<APPModel> mModelProvider;

    public DevicePresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public DevicePresenter get() {
        return provideInstance(mModelProvider);
    }

    public static DevicePresenter provideInstance(Provider<APPModel> mModelProvider) {
        DevicePresenter instance = new DevicePresenter();
        DevicePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static DevicePresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new DevicePresenter_Factory(mModelProvider);
    }

    public static DevicePresenter newDevicePresenter() {
        return new DevicePresenter();
    }
}
