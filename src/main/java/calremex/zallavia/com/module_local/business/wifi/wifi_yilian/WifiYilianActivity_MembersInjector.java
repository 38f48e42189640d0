/*
 * Injects WifiYilianActivity's presenter. Each injectMembers call takes a value from the presenter
 * provider and passes it to MVPActivity_MembersInjector, which sets it on the activity.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_yilian;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class WifiYilianActivity_MembersInjector implements MembersInjector<WifiYilianActivity> {
  private final Provider<WifiYilianPresenter> mPresenterProvider;

  public WifiYilianActivity_MembersInjector(Provider<WifiYilianPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that wraps a presenter provider in a new injector.
   */
  public static MembersInjector<WifiYilianActivity> create(
      Provider<WifiYilianPresenter> mPresenterProvider) {
    return new WifiYilianActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WifiYilianActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
