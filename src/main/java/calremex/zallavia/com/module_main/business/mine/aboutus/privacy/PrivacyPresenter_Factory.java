/*
 * Creates PrivacyPresenter instances for the dependency graph. get and provideInstance build a new
 * presenter and then set its mModel from the provider, so each call gives a fresh presenter and
 * asks the provider again. newPrivacyPresenter only calls the constructor, so mModel stays unset.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.privacy;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PrivacyPresenter_Factory implements Factory<PrivacyPresenter> {
    private final Provider<APPModel> mModelProvider;

    public PrivacyPresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public PrivacyPresenter get() {
        return provideInstance(mModelProvider);
    }

    public static PrivacyPresenter provideInstance(Provider<APPModel> mModelProvider) {
        PrivacyPresenter instance = new PrivacyPresenter();
        // The model is set after construction, which matches the field injection declared on the
        // presenter.
        PrivacyPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static PrivacyPresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new PrivacyPresenter_Factory(mModelProvider);
    }

    public static PrivacyPresenter newPrivacyPresenter() {
        return new PrivacyPresenter();
    }
}
