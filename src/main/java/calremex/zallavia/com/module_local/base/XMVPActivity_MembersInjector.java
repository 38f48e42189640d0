/*
 * Fills the presenter field of an XMVPActivity: injectMembers asks the provider for a presenter on
 * each call and hands it to the MVPActivity injector, which sets it on the instance. create is a
 * static factory equal to the constructor.
 */
package calremex.zallavia.com.module_local.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;
import me.obmebex.fastgo.base.mvp.IPresenter;

public final class XMVPActivity_MembersInjector<T extends IPresenter> implements MembersInjector<XMVPActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public XMVPActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends IPresenter> MembersInjector<XMVPActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new XMVPActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(XMVPActivity<T> instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
