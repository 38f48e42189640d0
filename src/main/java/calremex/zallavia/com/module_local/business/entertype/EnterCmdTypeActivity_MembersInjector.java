/*
 * Fills EnterCmdTypeActivity's presenter field by asking the provider for a presenter on each
 * injectMembers call and passing it to the base activity's injector.
 */
package calremex.zallavia.com.module_local.business.entertype;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class EnterCmdTypeActivity_MembersInjector implements MembersInjector<EnterCmdTypeActivity> {
  private final Provider<EnterCmdTypePresenter> mPresenterProvider;

  public EnterCmdTypeActivity_MembersInjector(Provider<EnterCmdTypePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EnterCmdTypeActivity> create(
      Provider<EnterCmdTypePresenter> mPresenterProvider) {
    return new EnterCmdTypeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EnterCmdTypeActivity instance) {
    // The presenter field belongs to the base MVP activity, so the write goes through that class's
    // injector.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
