/*
 * Fills PlantInfoActivity's presenter field with a presenter from the provider. It reuses the base
 * MVP activity's injector for the mPresenter field, so this class only chooses which presenter
 * type is supplied.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class PlantInfoActivity_MembersInjector implements MembersInjector<PlantInfoActivity> {
  private final Provider<PlantInfoPresenter> mPresenterProvider;

  public PlantInfoActivity_MembersInjector(Provider<PlantInfoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PlantInfoActivity> create(
      Provider<PlantInfoPresenter> mPresenterProvider) {
    return new PlantInfoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PlantInfoActivity instance) {
    // Takes one presenter from the provider on each injectMembers() call.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
