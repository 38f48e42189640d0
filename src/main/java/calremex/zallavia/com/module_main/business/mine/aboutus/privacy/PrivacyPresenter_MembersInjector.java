/*
 * Fills the mModel field of a PrivacyPresenter that already exists. injectMembers takes a fresh
 * value from the provider on each call. The static injectMModel takes the value directly and is
 * also used by PrivacyPresenter_Factory.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.privacy;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PrivacyPresenter_MembersInjector implements MembersInjector<PrivacyPresenter> {
    private final Provider<APPModel> mModelProvider;

    public PrivacyPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<PrivacyPresenter> create(Provider<APPModel> mModelProvider) {
        return new PrivacyPresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(PrivacyPresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    /**
     * This is a plain field write, which works because mModel is package-private and this class
     * shares its package.
     */
    public static void injectMModel(PrivacyPresenter instance, calremex.zallavia.com.module_main.model.APPModel mModel) {
        instance.mModel = mModel;
    }
}
