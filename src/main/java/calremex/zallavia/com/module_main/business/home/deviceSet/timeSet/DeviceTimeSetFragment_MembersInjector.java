/*
 * Performs presenter field injection for DeviceTimeSetFragment. The Provider is captured at
 * construction. Each injectMembers call takes a presenter from it and assigns it through the base
 * MVP fragment's injector. mPresenter is therefore usable only after setupComponent has run the
 * component's inject.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.timeSet;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class DeviceTimeSetFragment_MembersInjector implements MembersInjector<DeviceTimeSetFragment> {
  private final Provider<DeviceTimeSetPresenter> mPresenterProvider;

  public DeviceTimeSetFragment_MembersInjector(
      Provider<DeviceTimeSetPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DeviceTimeSetFragment> create(
      Provider<DeviceTimeSetPresenter> mPresenterProvider) {
    return new DeviceTimeSetFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(DeviceTimeSetFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
