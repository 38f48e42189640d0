/*
 * Injects a LoggerActivity's presenter: each injectMembers call takes one LoggerPresenter from the
 * provider and passes it to MVPActivity_MembersInjector, which sets the activity's mPresenter
 * field.
 */
package calremex.zallavia.com.module_local.business.logger;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class LoggerActivity_MembersInjector implements MembersInjector<LoggerActivity> {
  private final Provider<LoggerPresenter> mPresenterProvider;

  public LoggerActivity_MembersInjector(Provider<LoggerPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoggerActivity> create(
      Provider<LoggerPresenter> mPresenterProvider) {
    return new LoggerActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoggerActivity instance) {
    // The provider is asked once per call, so injecting twice can hand over two different
    // presenters.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
