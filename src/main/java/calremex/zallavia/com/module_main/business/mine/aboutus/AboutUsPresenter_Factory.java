/*
 * Creates AboutUsPresenter instances for the dependency graph. get and provideInstance build a new
 * presenter and then set its mModel from the provider, so each call gives a fresh presenter and
 * asks the provider again. newAboutUsPresenter only calls the constructor, so mModel stays unset.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class AboutUsPresenter_Factory implements Factory<AboutUsPresenter> {
    private final Provider<APPModel> mModelProvider;

    public AboutUsPresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public AboutUsPresenter get() {
        return provideInstance(mModelProvider);
    }

    public static AboutUsPresenter provideInstance(Provider<APPModel> mModelProvider) {
        AboutUsPresenter instance = new AboutUsPresenter();
        // The model is set after construction, which matches the field injection declared on the
        // presenter.
        AboutUsPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static AboutUsPresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new AboutUsPresenter_Factory(mModelProvider);
    }

    public static AboutUsPresenter newAboutUsPresenter() {
        return new AboutUsPresenter();
    }
}
