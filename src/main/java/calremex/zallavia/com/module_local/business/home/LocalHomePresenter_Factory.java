/*
 * Builds LocalHomePresenter instances for Dagger. get() delegates to provideInstance, which
 * constructs the presenter and then sets its mModel from the provider.
 */
package calremex.zallavia.com.module_local.business.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalHomePresenter_Factory implements Factory<LocalHomePresenter> {
    private final Provider<APPModel> mModelProvider;

    public LocalHomePresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public LocalHomePresenter get() {
        return provideInstance(mModelProvider);
    }

    public static LocalHomePresenter provideInstance(Provider<APPModel> mModelProvider) {
        LocalHomePresenter instance = new LocalHomePresenter();
        // Field injection happens after construction, so mModel is still null while the
        // constructor runs.
        LocalHomePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static LocalHomePresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new LocalHomePresenter_Factory(mModelProvider);
    }

    /**
     * Unlike provideInstance, this returns a presenter whose mModel is left unset.
     */
    public static LocalHomePresenter newLocalHomePresenter() {
        return new LocalHomePresenter();
    }
}
