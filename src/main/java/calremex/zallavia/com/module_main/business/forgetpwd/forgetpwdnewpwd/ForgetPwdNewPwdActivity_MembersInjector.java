/*
 * Injects ForgetPwdNewPwdActivity's presenter by taking a value from the provider on each
 * injectMembers call. The field write is delegated to
 * MVPActivity_MembersInjector.injectMPresenter. create wraps a provider in a new injector.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ForgetPwdNewPwdActivity_MembersInjector implements MembersInjector<ForgetPwdNewPwdActivity> {
  private final Provider<ForgetPwdNewPwdPresenter> mPresenterProvider;

  public ForgetPwdNewPwdActivity_MembersInjector(
      Provider<ForgetPwdNewPwdPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdNewPwdActivity> create(
      Provider<ForgetPwdNewPwdPresenter> mPresenterProvider) {
    return new ForgetPwdNewPwdActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdNewPwdActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
