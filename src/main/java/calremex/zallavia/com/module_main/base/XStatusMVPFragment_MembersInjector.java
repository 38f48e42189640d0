/*
 * Supplies the presenter of an XStatusMVPFragment. On every injectMembers call it asks its
 * Provider for a presenter. It passes that presenter to
 * MVPFragment_MembersInjector.injectMPresenter, which sets the field declared in the base
 * fragment.
 */
package calremex.zallavia.com.module_main.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;
import me.obmebex.fastgo.base.mvp.IPresenter;

public final class XStatusMVPFragment_MembersInjector<T extends IPresenter>
    implements MembersInjector<XStatusMVPFragment<T>> {
  private final Provider<T> mPresenterProvider;

  public XStatusMVPFragment_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory equivalent to the constructor, returned as the MembersInjector interface.
   */
  public static <T extends IPresenter> MembersInjector<XStatusMVPFragment<T>> create(
      Provider<T> mPresenterProvider) {
    return new XStatusMVPFragment_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(XStatusMVPFragment<T> instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
