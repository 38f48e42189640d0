/*
 * Supplies LocalSettingPresenter instances for Dagger: each get builds a new presenter and sets
 * its model from the provider through the members injector.
 */
package calremex.zallavia.com.module_local.business.setting;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalSettingPresenter_Factory implements Factory<LocalSettingPresenter> {
    private final Provider<APPModel> mModelProvider;

    public LocalSettingPresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public LocalSettingPresenter get() {
        return provideInstance(mModelProvider);
    }

    public static LocalSettingPresenter provideInstance(Provider<APPModel> mModelProvider) {
        LocalSettingPresenter instance = new LocalSettingPresenter();
        LocalSettingPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    /**
     * Wraps the provider; nothing is built until get is called.
     */
    public static LocalSettingPresenter_Factory create(
            Provider<APPModel> mModelProvider) {
        return new LocalSettingPresenter_Factory(mModelProvider);
    }

    /**
     * Creates a presenter without injection, so its model field stays null until it is set.
     */
    public static LocalSettingPresenter newLocalSettingPresenter() {
        return new LocalSettingPresenter();
    }
}
