/*
 * Supplies a DeviceListActivity's presenter: injectMembers asks the stored provider for a
 * DeviceListPresenter and passes it to MVPActivity_MembersInjector.injectMPresenter; create and
 * the constructor only store the provider.
 */
package calremex.zallavia.com.module_main.business.home.deviceList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class DeviceListActivity_MembersInjector
    implements MembersInjector<DeviceListActivity> {
  /**
   * Held for the injector's lifetime and queried once per injectMembers call.
   */
  private final Provider<DeviceListPresenter> mPresenterProvider;

  public DeviceListActivity_MembersInjector(Provider<DeviceListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DeviceListActivity> create(
      Provider<DeviceListPresenter> mPresenterProvider) {
    return new DeviceListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
