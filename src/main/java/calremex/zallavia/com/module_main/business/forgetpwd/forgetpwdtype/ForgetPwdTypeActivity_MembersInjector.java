/*
 * Injects the presenter into ForgetPwdTypeActivity. Each injectMembers call takes a
 * ForgetPwdTypePresenter from the provider and hands it to
 * MVPActivity_MembersInjector.injectMPresenter.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ForgetPwdTypeActivity_MembersInjector implements MembersInjector<ForgetPwdTypeActivity> {
  private final Provider<ForgetPwdTypePresenter> mPresenterProvider;

  public ForgetPwdTypeActivity_MembersInjector(Provider<ForgetPwdTypePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ForgetPwdTypeActivity> create(
      Provider<ForgetPwdTypePresenter> mPresenterProvider) {
    return new ForgetPwdTypeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPwdTypeActivity instance) {
    // Only the presenter is injected, because the activity declares no injected fields of its own.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
