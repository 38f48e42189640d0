/*
 * Builds PlantListPresenter instances for Dagger. get and provideInstance call the no-argument
 * constructor and then set mModel through the members injector, taking a value from the provider
 * on each call. newPlantListPresenter only constructs the object, so mModel stays null.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantListPresenter_Factory implements Factory<PlantListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public PlantListPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static PlantListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    PlantListPresenter instance = new PlantListPresenter();
    PlantListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static PlantListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new PlantListPresenter_Factory(mModelProvider);
  }

  public static PlantListPresenter newPlantListPresenter() {
    return new PlantListPresenter();
  }
}
