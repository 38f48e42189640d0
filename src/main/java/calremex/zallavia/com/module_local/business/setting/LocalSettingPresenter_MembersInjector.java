/*
 * Sets the APPModel field of a LocalSettingPresenter, taking a value from the provider on each
 * injectMembers call.
 */
package calremex.zallavia.com.module_local.business.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalSettingPresenter_MembersInjector implements MembersInjector<LocalSettingPresenter> {
    private final Provider<APPModel> mModelProvider;

    public LocalSettingPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<LocalSettingPresenter> create(Provider<APPModel> mModelProvider) {
        return new LocalSettingPresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(LocalSettingPresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    /**
     * Writes the package-private field directly, which only works from this package; the factory
     * also calls this after constructing a presenter.
     */
    public static void injectMModel(LocalSettingPresenter instance, APPModel mModel) {
        instance.mModel = mModel;
    }
}
