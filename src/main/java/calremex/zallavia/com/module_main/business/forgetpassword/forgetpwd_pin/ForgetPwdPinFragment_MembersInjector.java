/*
 * Injects a ForgetPwdPinFragment's presenter. The Provider given at construction supplies a
 * ForgetPwdPinPresenter on each injectMembers call, and the base fragment's injector stores it in
 * the mPresenter field; create only wraps the constructor.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ForgetPwdPinFragment_MembersInjector implements
        MembersInjector<ForgetPwdPinFragment> {
  private final Provider<ForgetPwdPinPresenter> mPresenterProvider;

  public ForgetPwdPinFragment_MembersInjector(
      Provider<ForgetPwdPinPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdPinFragment> create(
      Provider<ForgetPwdPinPresenter> mPresenterProvider) {
    return new ForgetPwdPinFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdPinFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
