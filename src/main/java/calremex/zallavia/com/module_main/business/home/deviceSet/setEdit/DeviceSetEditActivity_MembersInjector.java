/*
 * Dagger member injector for the activity: each injectMembers call takes a presenter from the
 * provider and stores it in the mPresenter field through the base MVP activity's injector.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class DeviceSetEditActivity_MembersInjector
    implements MembersInjector<DeviceSetEditActivity> {

  private final Provider<DeviceSetEditPresenter> mPresenterProvider;

  public DeviceSetEditActivity_MembersInjector(Provider<DeviceSetEditPresenter> mPresenterProvider) {

    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DeviceSetEditActivity> create(Provider<DeviceSetEditPresenter> mPresenterProvider) {

      return new DeviceSetEditActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceSetEditActivity instance) {

    // Whether the presenter is new or shared depends on the provider's scope.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());

  }
}
