/*
 * Gives ForgetPwdPinActivity its presenter. injectMembers takes one ForgetPwdPinPresenter from the
 * provider and stores it as mPresenter through MVPActivity_MembersInjector; nothing else on the
 * activity is set here.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ForgetPwdPinActivity_MembersInjector implements MembersInjector<ForgetPwdPinActivity> {
  private final Provider<ForgetPwdPinPresenter> mPresenterProvider;

  public ForgetPwdPinActivity_MembersInjector(Provider<ForgetPwdPinPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdPinActivity> create(
      Provider<ForgetPwdPinPresenter> mPresenterProvider) {
    return new ForgetPwdPinActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdPinActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
