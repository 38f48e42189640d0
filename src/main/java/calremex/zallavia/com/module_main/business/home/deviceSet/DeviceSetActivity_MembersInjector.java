/*
 * Injects a DeviceSetPresenter into a DeviceSetActivity. Each injectMembers call takes a presenter
 * from the stored provider and passes it to MVPActivity_MembersInjector.injectMPresenter, so the
 * presenter field is set through the base activity's injector. The activity's own fields are not
 * set here.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

@SuppressWarnings("all")
public final class DeviceSetActivity_MembersInjector implements MembersInjector<DeviceSetActivity> {
  private final Provider<DeviceSetPresenter> mPresenterProvider;

  public DeviceSetActivity_MembersInjector(Provider<DeviceSetPresenter> mPresenterProvider) {
      this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DeviceSetActivity> create(
          Provider<DeviceSetPresenter> mPresenterProvider) {
      return new DeviceSetActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceSetActivity instance) {
      MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
