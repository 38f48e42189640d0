/*
 * Supplies `SetBlockEditActivity` with its presenter. It holds a `Provider` of
 * `SetBlockEditPresenter`, and on each `injectMembers` call it takes one instance from it. That
 * instance is stored through the base MVP activity's injector; `create` is a static factory equal
 * to the constructor.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class SetBlockEditActivity_MembersInjector implements MembersInjector<SetBlockEditActivity> {
  private final Provider<SetBlockEditPresenter> mPresenterProvider;

  public SetBlockEditActivity_MembersInjector(Provider<SetBlockEditPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SetBlockEditActivity> create(
      Provider<SetBlockEditPresenter> mPresenterProvider) {
    return new SetBlockEditActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SetBlockEditActivity instance) {
    // A fresh `get()` on each injection, so whether instances are shared depends on the provider.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
