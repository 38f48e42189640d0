/*
 * Fills LocalAlarmFragment's presenter field by asking the provider for a presenter on each
 * injectMembers call and handing it to the base fragment's injector.
 */
package calremex.zallavia.com.module_local.business.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class LocalAlarmFragment_MembersInjector implements MembersInjector<LocalAlarmFragment> {
  private final Provider<LocalAlarmPresenter> mPresenterProvider;

  public LocalAlarmFragment_MembersInjector(Provider<LocalAlarmPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocalAlarmFragment> create(
      Provider<LocalAlarmPresenter> mPresenterProvider) {
    return new LocalAlarmFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocalAlarmFragment instance) {
    // The presenter field belongs to the base MVP fragment, so the write goes through that class's
    // injector instead of a direct assignment.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
