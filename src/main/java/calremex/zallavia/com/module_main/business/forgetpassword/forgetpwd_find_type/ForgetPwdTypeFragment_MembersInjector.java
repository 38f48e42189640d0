/*
 * Injects a ForgetPwdTypeFragment by taking a presenter from the provider and setting it through
 * the MVP fragment's presenter-field setter.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ForgetPwdTypeFragment_MembersInjector implements MembersInjector<ForgetPwdTypeFragment> {
  private final Provider<ForgetPwdTypePresenter> mPresenterProvider;

  public ForgetPwdTypeFragment_MembersInjector(
      Provider<ForgetPwdTypePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdTypeFragment> create(
      Provider<ForgetPwdTypePresenter> mPresenterProvider) {
    return new ForgetPwdTypeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdTypeFragment instance) {
    // The provider is queried on each call, so whether fragments share a presenter depends on how
    // it is scoped.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
