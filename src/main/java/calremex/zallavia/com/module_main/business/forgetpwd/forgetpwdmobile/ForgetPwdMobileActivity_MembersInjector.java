/*
 * Injects ForgetPwdMobileActivity's presenter by taking a value from the provider on each
 * injectMembers call. The field write itself is delegated to
 * MVPActivity_MembersInjector.injectMPresenter, so the base class owns the assignment. create just
 * wraps a provider in a new injector.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ForgetPwdMobileActivity_MembersInjector implements MembersInjector<ForgetPwdMobileActivity> {
  private final Provider<ForgetPwdMobilePresenter> mPresenterProvider;

  public ForgetPwdMobileActivity_MembersInjector(Provider<ForgetPwdMobilePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdMobileActivity> create(Provider<ForgetPwdMobilePresenter> mPresenterProvider) {
    return new ForgetPwdMobileActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdMobileActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
