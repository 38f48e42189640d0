/*
 * Builds ParamBasePresenter instances for Dagger. get() delegates to provideInstance, which
 * constructs the presenter and then sets its mModel from the provider.
 */
package calremex.zallavia.com.module_local.business.home.baseParam;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ParamBasePresenter_Factory implements Factory<ParamBasePresenter> {
    private final Provider<APPModel> mModelProvider;

    public ParamBasePresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public ParamBasePresenter get() {
        return provideInstance(mModelProvider);
    }

    public static ParamBasePresenter provideInstance(Provider<APPModel> mModelProvider) {
        ParamBasePresenter instance = new ParamBasePresenter();
        // Field injection happens after construction, so mModel is still null while the
        // constructor runs.
        ParamBasePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static ParamBasePresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new ParamBasePresenter_Factory(mModelProvider);
    }

    /**
     * Unlike provideInstance, this returns a presenter whose mModel is left unset.
     */
    public static ParamBasePresenter newParamBasePresenter() {
        return new ParamBasePresenter();
    }
}
