/*
 * Supplies a SetTimeEditFragment's presenter during Dagger injection. The static create factory
 * wraps a presenter provider. Each injectMembers call gets a presenter from that provider and
 * passes it, with the fragment, to MVPFragment_MembersInjector.injectMPresenter, which sets it as
 * the fragment's mPresenter.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class SetTimeEditFragment_MembersInjector
    implements MembersInjector<SetTimeEditFragment> {
  private final Provider<SetTimeEditPresenter> mPresenterProvider;

  public SetTimeEditFragment_MembersInjector(Provider<SetTimeEditPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SetTimeEditFragment> create(
      Provider<SetTimeEditPresenter> mPresenterProvider) {
    return new SetTimeEditFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SetTimeEditFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
