/*
 * Supplies the activity's presenter for Dagger. injectMembers asks the provider for an
 * EditPasswordPresenter and passes it to MVPActivity_MembersInjector.injectMPresenter, which
 * stores it on the base activity.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class EditPasswordActivity_MembersInjector implements MembersInjector<EditPasswordActivity> {
    private final Provider<EditPasswordPresenter> mPresenterProvider;

    public EditPasswordActivity_MembersInjector(Provider<EditPasswordPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<EditPasswordActivity> create(Provider<EditPasswordPresenter> mPresenterProvider) {
        return new EditPasswordActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(EditPasswordActivity instance) {
        // Calls get() once per injection, so the provider's own scope decides whether instances
        // are shared.
        MVPActivity_MembersInjector.injectMPresenter(instance, this.mPresenterProvider.get());
    }
}
