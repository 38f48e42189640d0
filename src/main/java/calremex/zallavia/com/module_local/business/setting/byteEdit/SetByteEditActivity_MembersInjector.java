/*
 * Dagger injector that gives the byte-edit activity its presenter, asking the provider for one on
 * each injectMembers call.
 */
package calremex.zallavia.com.module_local.business.setting.byteEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class SetByteEditActivity_MembersInjector implements MembersInjector<SetByteEditActivity> {
  private final Provider<SetByteEditPresenter> mPresenterProvider;

  public SetByteEditActivity_MembersInjector(Provider<SetByteEditPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SetByteEditActivity> create(
      Provider<SetByteEditPresenter> mPresenterProvider) {
    return new SetByteEditActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SetByteEditActivity instance) {
    // The presenter field belongs to the base activity, so the base class's injector helper sets
    // it.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
