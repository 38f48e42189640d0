/*
 * Injects a ForgetPwdEmailFragment by fetching a presenter from the provider and handing it to the
 * MVP fragment's presenter-field setter.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ForgetPwdEmailFragment_MembersInjector implements MembersInjector<ForgetPwdEmailFragment> {
  private final Provider<ForgetPwdEmailPresenter> mPresenterProvider;

  public ForgetPwdEmailFragment_MembersInjector(
      Provider<ForgetPwdEmailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdEmailFragment> create(
      Provider<ForgetPwdEmailPresenter> mPresenterProvider) {
    return new ForgetPwdEmailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdEmailFragment instance) {
    // Each call asks the provider again, so the provider's scoping decides whether fragments share
    // one presenter.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
