/*
 * Gives LocalRecordFragment its presenter. injectMembers takes a fresh LocalRecordPresenter from
 * the provider on every call and passes it to MVPFragment_MembersInjector, which sets the
 * presenter field of the fragment's MVP base. create only wraps the constructor.
 */
package calremex.zallavia.com.module_local.business.record;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class LocalRecordFragment_MembersInjector implements MembersInjector<LocalRecordFragment> {
  private final Provider<LocalRecordPresenter> mPresenterProvider;

  public LocalRecordFragment_MembersInjector(Provider<LocalRecordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocalRecordFragment> create(
      Provider<LocalRecordPresenter> mPresenterProvider) {
    return new LocalRecordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocalRecordFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
