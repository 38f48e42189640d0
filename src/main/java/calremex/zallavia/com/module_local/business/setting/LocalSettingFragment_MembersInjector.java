/*
 * Injects the presenter into a LocalSettingFragment: injectMembers takes an instance from the
 * provider and stores it through the shared MVP fragment injector.
 */
package calremex.zallavia.com.module_local.business.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class LocalSettingFragment_MembersInjector implements MembersInjector<LocalSettingFragment> {
    private final Provider<LocalSettingPresenter> mPresenterProvider;

    public LocalSettingFragment_MembersInjector(Provider<LocalSettingPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    /**
     * Wraps the given provider; no presenter is requested until injectMembers runs.
     */
    public static MembersInjector<LocalSettingFragment> create(
            Provider<LocalSettingPresenter> mPresenterProvider) {
        return new LocalSettingFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(LocalSettingFragment instance) {
        MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
