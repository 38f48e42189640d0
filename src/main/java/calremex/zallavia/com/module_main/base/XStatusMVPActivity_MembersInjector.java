/*
 * Supplies the presenter of an XStatusMVPActivity. The injector holds a Provider, and
 * injectMembers asks it for a presenter on every call. It then hands that presenter to
 * MVPActivity_MembersInjector.injectMPresenter, so the field set lives in the base activity.
 */
package calremex.zallavia.com.module_main.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;
import me.obmebex.fastgo.base.mvp.IPresenter;

public final class XStatusMVPActivity_MembersInjector<T extends IPresenter>
    implements MembersInjector<XStatusMVPActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public XStatusMVPActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that does the same as the constructor, typed as the MembersInjector interface.
   */
  public static <T extends IPresenter> MembersInjector<XStatusMVPActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new XStatusMVPActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(XStatusMVPActivity<T> instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
