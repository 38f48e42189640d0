/*
 * Injects the fragment's presenter. Each injectMembers call takes one ForgetPwdPasswordPresenter
 * from the provider and stores it through the base MVP fragment's injector, which owns the
 * mPresenter field.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ForgetPwdPasswordFragment_MembersInjector implements MembersInjector<ForgetPwdPasswordFragment> {
  private final Provider<ForgetPwdPasswordPresenter> mPresenterProvider;

  public ForgetPwdPasswordFragment_MembersInjector(
      Provider<ForgetPwdPasswordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdPasswordFragment> create(
      Provider<ForgetPwdPasswordPresenter> mPresenterProvider) {
    return new ForgetPwdPasswordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdPasswordFragment instance) {
    // Calls get once per injection, so whether the presenter is new or shared depends on the
    // provider's scope.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
