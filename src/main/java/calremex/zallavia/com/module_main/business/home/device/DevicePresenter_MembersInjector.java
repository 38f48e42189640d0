/*
 * Sets the APPModel field of an existing DevicePresenter. injectMembers takes a model from the
 * provider on each call and passes it to injectMModel, which writes the package-private field
 * directly. DevicePresenter_Factory uses the same static method after constructing a presenter.
 */
package calremex.zallavia.com.module_main.business.home.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class DevicePresenter_MembersInjector implements MembersInjector<DevicePresenter> {
    private final Provider<APPModel> mModelProvider;

    public DevicePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<DevicePresenter> create(Provider<APPModel> mModelProvider) {
        return new DevicePresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(DevicePresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    public static void injectMModel(DevicePresenter instance, APPModel mModel) {
        instance.mModel = mModel;
    }
}
