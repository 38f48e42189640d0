/*
 * Supplies PlantActivity's presenter during injection. create wraps a Provider, and injectMembers
 * takes a PlantPresenter from it and passes it to MVPActivity_MembersInjector.injectMPresenter for
 * the activity.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class PlantActivity_MembersInjector
    implements MembersInjector<PlantActivity> {
  private final Provider<PlantPresenter> mPresenterProvider;

  public PlantActivity_MembersInjector(
      Provider<PlantPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PlantActivity> create(
      Provider<PlantPresenter> mPresenterProvider) {
    return new PlantActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PlantActivity instance) {
    // get() is called once per injection; whether it returns a new or shared presenter depends on
    // the provider given to create.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
