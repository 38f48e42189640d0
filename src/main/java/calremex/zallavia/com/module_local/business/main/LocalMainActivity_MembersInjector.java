/*
 * Gives LocalMainActivity its presenter. injectMembers takes a fresh LocalMainPresenter from the
 * provider on every call and passes it to MVPActivity_MembersInjector, which sets the presenter
 * field of the MVP base. create only wraps the constructor.
 */
package calremex.zallavia.com.module_local.business.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class LocalMainActivity_MembersInjector implements MembersInjector<LocalMainActivity> {
  private final Provider<LocalMainPresenter> mPresenterProvider;

  public LocalMainActivity_MembersInjector(Provider<LocalMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocalMainActivity> create(
      Provider<LocalMainPresenter> mPresenterProvider) {
    return new LocalMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocalMainActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
