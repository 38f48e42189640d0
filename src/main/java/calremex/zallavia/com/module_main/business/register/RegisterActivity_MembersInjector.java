/*
 * Gives a RegisterActivity its presenter. injectMembers takes a RegisterPresenter from the
 * provider and stores it through MVPActivity_MembersInjector.injectMPresenter, the base activity's
 * setter.
 */
package calremex.zallavia.com.module_main.business.register;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

@SuppressWarnings("WeakerAccess")
public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<RegisterPresenter> mPresenterProvider;

  public RegisterActivity_MembersInjector(Provider<RegisterPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<RegisterPresenter> mPresenterProvider) {
    return new RegisterActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // The provider is queried on every call, so repeated injection may replace the presenter,
    // depending on the provider.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
