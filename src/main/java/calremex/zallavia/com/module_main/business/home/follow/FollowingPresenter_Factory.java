/*
 * Builds FollowingPresenter instances for injection. It creates each presenter with the
 * no-argument constructor and then sets its model field from the supplied provider.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class FollowingPresenter_Factory implements Factory<FollowingPresenter> {
    private final Provider<APPModel> mModelProvider;

    public FollowingPresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public FollowingPresenter get() {
        return provideInstance(mModelProvider);
    }

    /**
     * Each call asks the provider for a model, so the provider's scope decides whether presenters
     * share one model.
     */
    public static FollowingPresenter provideInstance(Provider<APPModel> mModelProvider) {
        FollowingPresenter instance = new FollowingPresenter();
        FollowingPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static FollowingPresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new FollowingPresenter_Factory(mModelProvider);
    }

    /**
     * Returns a presenter without mModel set. The caller must inject the model before any loading
     * call.
     */
    public static FollowingPresenter newFollowingPresenter() {
        return new FollowingPresenter();
    }
}
