/*
 * Sets the presenter field of a SetCurveTimeFragment from a Provider held by this injector. create
 * wraps a provider in a new injector, and each injectMembers call asks the provider for a
 * presenter and stores it through the shared MVP fragment injector.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class SetCurveTimeFragment_MembersInjector implements MembersInjector<SetCurveTimeFragment> {
  private final Provider<SetCurveTimePresenter> mPresenterProvider;

  public SetCurveTimeFragment_MembersInjector(Provider<SetCurveTimePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SetCurveTimeFragment> create(
      Provider<SetCurveTimePresenter> mPresenterProvider) {
    return new SetCurveTimeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SetCurveTimeFragment instance) {
    // Whether each call gets a new presenter or a shared one depends on the provider.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
