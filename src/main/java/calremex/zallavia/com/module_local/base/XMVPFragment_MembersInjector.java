/*
 * Fills the presenter field of an XMVPFragment: injectMembers asks the provider for a presenter
 * and passes it to the MVPFragment injector. create is a static factory equal to the constructor.
 */
package calremex.zallavia.com.module_local.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;
import me.obmebex.fastgo.base.mvp.IPresenter;

public final class XMVPFragment_MembersInjector<T extends IPresenter> implements MembersInjector<XMVPFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public XMVPFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <T extends IPresenter> MembersInjector<XMVPFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new XMVPFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(XMVPFragment<T> instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
