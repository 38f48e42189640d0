/*
 * Sets a LocalRecordListActivity's presenter for Dagger. create wraps the presenter provider, and
 * each injectMembers call takes one presenter from that provider and stores it through the base
 * MVP activity's injector.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class LocalRecordListActivity_MembersInjector implements MembersInjector<LocalRecordListActivity> {
  private final Provider<LocalRecordListPresenter> mPresenterProvider;

  public LocalRecordListActivity_MembersInjector(
      Provider<LocalRecordListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocalRecordListActivity> create(
      Provider<LocalRecordListPresenter> mPresenterProvider) {
    return new LocalRecordListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocalRecordListActivity instance) {
    // Calls get() once per injection; whether that gives a new or a shared presenter depends on
    // the provider.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
