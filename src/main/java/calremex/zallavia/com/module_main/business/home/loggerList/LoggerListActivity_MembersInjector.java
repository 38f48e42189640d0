/*
 * Sets LoggerListActivity's presenter on an existing instance from the stored provider, through
 * the shared MVP activity injector.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class LoggerListActivity_MembersInjector implements MembersInjector<LoggerListActivity> {
  private final Provider<LoggerListPresenter> mPresenterProvider;

  public LoggerListActivity_MembersInjector(Provider<LoggerListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoggerListActivity> create(
      Provider<LoggerListPresenter> mPresenterProvider) {
    return new LoggerListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoggerListActivity instance) {
    // A fresh presenter comes from the provider on every injection, and the provider's scope
    // decides whether it is shared.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
