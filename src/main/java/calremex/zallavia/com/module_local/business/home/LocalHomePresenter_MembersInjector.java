/*
 * Fills the package-private mModel field of LocalHomePresenter. injectMembers pulls a fresh model
 * from the provider, while the static injectMModel lets the factory set a model it already holds.
 */
package calremex.zallavia.com.module_local.business.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalHomePresenter_MembersInjector implements MembersInjector<LocalHomePresenter> {
    private final Provider<APPModel> mModelProvider;

    public LocalHomePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<LocalHomePresenter> create(Provider<APPModel> mModelProvider) {
        return new LocalHomePresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(LocalHomePresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    /**
     * This is a direct field write, possible because this class shares the presenter's package and
     * mModel is not private.
     */
    public static void injectMModel(LocalHomePresenter instance, APPModel mModel) {
        instance.mModel = mModel;
    }
}
