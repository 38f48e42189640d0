/*
 * Supplies PlantListActivity with its presenter: injectMembers takes a presenter from the provider
 * on each call and stores it through the base activity's presenter injector.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class PlantListActivity_MembersInjector implements MembersInjector<PlantListActivity> {
    private final Provider<PlantListPresenter> mPresenterProvider;

    public PlantListActivity_MembersInjector(Provider<PlantListPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<PlantListActivity> create(
            Provider<PlantListPresenter> mPresenterProvider) {
        return new PlantListActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(PlantListActivity instance) {
        // A new get() on each injection; whether that returns a fresh or shared presenter depends
        // on how the provider is scoped.
        MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }
}
