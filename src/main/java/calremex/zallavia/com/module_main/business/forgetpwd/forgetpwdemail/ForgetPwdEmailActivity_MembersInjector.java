/*
 * Injects the presenter into a ForgetPwdEmailActivity. injectMembers takes a new value from the
 * provider on each call and stores it through MVPActivity_MembersInjector.injectMPresenter, which
 * sets the mPresenter field used by the activity. create only wraps the provider, and no work
 * happens until injectMembers runs.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ForgetPwdEmailActivity_MembersInjector implements MembersInjector<ForgetPwdEmailActivity> {
  private final Provider<ForgetPwdEmailPresenter> mPresenterProvider;

  public ForgetPwdEmailActivity_MembersInjector(Provider<ForgetPwdEmailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdEmailActivity> create(
      Provider<ForgetPwdEmailPresenter> mPresenterProvider) {
    return new ForgetPwdEmailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdEmailActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
