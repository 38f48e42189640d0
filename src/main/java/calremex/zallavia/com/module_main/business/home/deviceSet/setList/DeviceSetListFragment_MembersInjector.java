/*
 * Fills the fragment's presenter through Dagger. When the fragment is injected, it asks the stored
 * provider for a DeviceSetListPresenter and passes it to the base MVP fragment injector, which
 * assigns it to mPresenter.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet.setList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class DeviceSetListFragment_MembersInjector implements MembersInjector<DeviceSetListFragment> {
    private final Provider<DeviceSetListPresenter> mPresenterProvider;

    public DeviceSetListFragment_MembersInjector(Provider<DeviceSetListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<DeviceSetListFragment> create(Provider<DeviceSetListPresenter> mPresenterProvider) {
        return new DeviceSetListFragment_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(DeviceSetListFragment instance) {
        // The provider is queried on each injection, so whatever instance it returns at that
        // moment is the one the fragment keeps.
        MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
