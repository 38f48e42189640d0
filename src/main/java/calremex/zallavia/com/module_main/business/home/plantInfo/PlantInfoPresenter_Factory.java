/*
 * Creates PlantInfoPresenter instances for injection. It calls the no-argument constructor, then
 * takes an APPModel from the provider and writes it into the presenter's mModel field through the
 * members injector. The static helpers do the same work without a factory object, and
 * newPlantInfoPresenter skips the model entirely, so the object it returns has a null mModel.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantInfoPresenter_Factory implements Factory<PlantInfoPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantInfoPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public PlantInfoPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static PlantInfoPresenter provideInstance(Provider<APPModel> mModelProvider) {
    PlantInfoPresenter instance = new PlantInfoPresenter();
    // The model is set after construction, so the presenter's constructor must not use mModel.
    PlantInfoPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static PlantInfoPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new PlantInfoPresenter_Factory(mModelProvider);
  }

  public static PlantInfoPresenter newPlantInfoPresenter() {
    return new PlantInfoPresenter();
  }
}
