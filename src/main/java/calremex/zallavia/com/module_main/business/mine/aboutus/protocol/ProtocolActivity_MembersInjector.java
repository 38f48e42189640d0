/*
 * Dagger members injector for ProtocolActivity. Each injectMembers call asks the provider for a
 * ProtocolPresenter and hands it to the MVPActivity base injector, which sets the inherited
 * presenter field.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.protocol;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ProtocolActivity_MembersInjector implements MembersInjector<ProtocolActivity> {
  private final Provider<ProtocolPresenter> mPresenterProvider;

  public ProtocolActivity_MembersInjector(Provider<ProtocolPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ProtocolActivity> create(
      Provider<ProtocolPresenter> mPresenterProvider) {
    return new ProtocolActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ProtocolActivity instance) {
    // The presenter field lives on the MVPActivity base class, so that base injector's static
    // setter does the assignment.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
