/*
 * Gives a PrivacyActivity its presenter. injectMembers takes a presenter from the provider on each
 * call and passes it to MVPActivity_MembersInjector.injectMPresenter, so the field it fills
 * belongs to the base activity, not to PrivacyActivity.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.privacy;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class PrivacyActivity_MembersInjector implements MembersInjector<PrivacyActivity> {
    private final Provider<PrivacyPresenter> mPresenterProvider;

    public PrivacyActivity_MembersInjector(Provider<PrivacyPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<PrivacyActivity> create(Provider<PrivacyPresenter> mPresenterProvider) {
        return new PrivacyActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(PrivacyActivity instance) {
        MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
