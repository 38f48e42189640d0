/*
 * Injects AlarmListActivity by taking a presenter from the provider and passing it to
 * MVPActivity_MembersInjector.injectMPresenter. injectMembers calls the provider's get each time,
 * so each injection takes a presenter from it.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class AlarmListActivity_MembersInjector implements MembersInjector<AlarmListActivity> {
  private final Provider<AlarmListPresenter> mPresenterProvider;

  public AlarmListActivity_MembersInjector(Provider<AlarmListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AlarmListActivity> create(
      Provider<AlarmListPresenter> mPresenterProvider) {
    return new AlarmListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AlarmListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
