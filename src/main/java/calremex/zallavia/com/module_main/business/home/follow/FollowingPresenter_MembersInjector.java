/*
 * Sets FollowingPresenter's model field on an existing instance, either from the stored provider
 * or from a model passed in. The factory calls the static form right after it constructs a
 * presenter.
 */
package calremex.zallavia.com.module_main.business.home.follow;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class FollowingPresenter_MembersInjector implements MembersInjector<FollowingPresenter> {
    private final Provider<APPModel> mModelProvider;

    public FollowingPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<FollowingPresenter> create(Provider<APPModel> mModelProvider) {
        return new FollowingPresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(FollowingPresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    public static void injectMModel(FollowingPresenter instance, APPModel mModel) {
        // The field is package-private and written directly, so this class must stay in the
        // presenter's package.
        instance.mModel = mModel;
    }
}
