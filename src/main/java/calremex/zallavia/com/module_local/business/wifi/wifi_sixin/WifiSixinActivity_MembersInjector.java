/*
 * Injects WifiSixinActivity's presenter. Each injectMembers call takes a value from the presenter
 * provider and passes it to MVPActivity_MembersInjector, which sets it on the activity.
 */
package calremex.zallavia.com.module_local.business.wifi.wifi_sixin;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class WifiSixinActivity_MembersInjector implements MembersInjector<WifiSixinActivity> {
  private final Provider<WifiSixinPresenter> mPresenterProvider;

  public WifiSixinActivity_MembersInjector(Provider<WifiSixinPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that wraps a presenter provider in a new injector.
   */
  public static MembersInjector<WifiSixinActivity> create(
      Provider<WifiSixinPresenter> mPresenterProvider) {
    return new WifiSixinActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WifiSixinActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
