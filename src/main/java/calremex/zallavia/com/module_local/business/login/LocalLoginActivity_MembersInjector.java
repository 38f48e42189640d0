/*
 * Sets the presenter on a LocalLoginActivity. injectMembers asks the provider for a
 * LocalLoginPresenter and stores it through the base MVP activity's injector, which owns the
 * mPresenter field.
 */
package calremex.zallavia.com.module_local.business.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class LocalLoginActivity_MembersInjector
    implements MembersInjector<LocalLoginActivity> {
  private final Provider<LocalLoginPresenter> mPresenterProvider;

  public LocalLoginActivity_MembersInjector(
      Provider<LocalLoginPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocalLoginActivity> create(
      Provider<LocalLoginPresenter> mPresenterProvider) {
    return new LocalLoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocalLoginActivity instance) {
    // Whether this is a new or a shared presenter depends on the provider; the presenter class is
    // marked @ActivityScope.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
