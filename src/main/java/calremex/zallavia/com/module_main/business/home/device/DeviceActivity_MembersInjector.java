/*
 * Supplies DeviceActivity's presenter. injectMembers asks the DevicePresenter provider for an
 * instance on each call and passes it, with the activity, to
 * MVPActivity_MembersInjector.injectMPresenter. create is a static shortcut to the constructor.
 */
package calremex.zallavia.com.module_main.business.home.device;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class DeviceActivity_MembersInjector implements MembersInjector<DeviceActivity> {
  private final Provider<DevicePresenter> mPresenterProvider;

  public DeviceActivity_MembersInjector(Provider<DevicePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DeviceActivity> create(
      Provider<DevicePresenter> mPresenterProvider) {
    return new DeviceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
