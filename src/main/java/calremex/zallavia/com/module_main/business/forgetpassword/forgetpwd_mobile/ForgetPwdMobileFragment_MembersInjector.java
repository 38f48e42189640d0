/*
 * Injects the fragment's presenter. Each injectMembers call takes one ForgetPwdMobilePresenter
 * from the provider and stores it through the base MVP fragment's injector, which owns the
 * mPresenter field.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ForgetPwdMobileFragment_MembersInjector implements MembersInjector<ForgetPwdMobileFragment> {
  private final Provider<ForgetPwdMobilePresenter> mPresenterProvider;

  public ForgetPwdMobileFragment_MembersInjector(
      Provider<ForgetPwdMobilePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdMobileFragment> create(
      Provider<ForgetPwdMobilePresenter> mPresenterProvider) {
    return new ForgetPwdMobileFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdMobileFragment instance) {
    // Calls get once per injection, so whether the presenter is new or shared depends on the
    // provider's scope.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
