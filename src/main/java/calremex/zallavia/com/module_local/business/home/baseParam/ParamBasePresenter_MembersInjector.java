/*
 * Fills the package-private mModel field of ParamBasePresenter. injectMembers pulls a fresh model
 * from the provider, while the static injectMModel lets the factory set a model it already holds.
 */
package calremex.zallavia.com.module_local.business.home.baseParam;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ParamBasePresenter_MembersInjector implements MembersInjector<ParamBasePresenter> {
    private final Provider<APPModel> mModelProvider;

    public ParamBasePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<ParamBasePresenter> create(Provider<APPModel> mModelProvider) {
        return new ParamBasePresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(ParamBasePresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    /**
     * This is a direct field write, possible because this class shares the presenter's package and
     * mModel is not private.
     */
    public static void injectMModel(ParamBasePresenter instance, APPModel mModel) {
        instance.mModel = mModel;
    }
}
