/*
 * Builds a PlantBuildPresenter and fills its model field. get() and provideInstance() create a new
 * presenter with the no-argument constructor, then set mModel through the members injector. A new
 * presenter and a fresh provider lookup happen on every call. newPlantBuildPresenter() returns a
 * presenter whose model is never set.
 */
package calremex.zallavia.com.module_main.business.home.plantBuild;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantBuildPresenter_Factory implements Factory<PlantBuildPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantBuildPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public PlantBuildPresenter get() {
    // Gives out a new instance on each call; nothing is cached here.
    return provideInstance(mModelProvider);
  }

  public static PlantBuildPresenter provideInstance(Provider<APPModel> mModelProvider) {
    PlantBuildPresenter instance = new PlantBuildPresenter();
    // The field is filled after construction, so the presenter's constructor cannot use mModel.
    PlantBuildPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static PlantBuildPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new PlantBuildPresenter_Factory(mModelProvider);
  }

  /**
   * Skips injection, so the returned presenter's mModel stays unset until something else fills it.
   */
  public static PlantBuildPresenter newPlantBuildPresenter() {
    return new PlantBuildPresenter();
  }
}
