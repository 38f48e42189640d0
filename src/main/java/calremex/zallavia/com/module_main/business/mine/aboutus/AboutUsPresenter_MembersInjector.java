/*
 * Fills the mModel field of an AboutUsPresenter that already exists. injectMembers takes a fresh
 * value from the provider on each call. The static injectMModel takes the value directly and is
 * also used by AboutUsPresenter_Factory.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class AboutUsPresenter_MembersInjector implements MembersInjector<AboutUsPresenter> {
    private final Provider<APPModel> mModelProvider;

    public AboutUsPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<AboutUsPresenter> create(Provider<APPModel> mModelProvider) {
        return new AboutUsPresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(AboutUsPresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    /**
     * This is a plain field write, which works because mModel is package-private and this class
     * shares its package.
     */
    public static void injectMModel(AboutUsPresenter instance, calremex.zallavia.com.module_main.model.APPModel mModel) {
        instance.mModel = mModel;
    }
}
