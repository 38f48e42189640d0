/*
 * Dagger members injector for the history screen. On each injectMembers call it takes a presenter
 * from the provider and hands it to the base MVP activity's injector, which sets the activity's
 * mPresenter.
 */
package calremex.zallavia.com.module_main.business.alarm.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class AlarmHistoryActivity_MembersInjector implements MembersInjector<AlarmHistoryActivity> {
  private final Provider<AlarmHistoryPresenter> mPresenterProvider;

  public AlarmHistoryActivity_MembersInjector(
      Provider<AlarmHistoryPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AlarmHistoryActivity> create(
      Provider<AlarmHistoryPresenter> mPresenterProvider) {
    return new AlarmHistoryActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AlarmHistoryActivity instance) {
    // A presenter is taken from the provider on every injection, and whether it is shared depends
    // on the provider's scope.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
