/*
 * Builds PlantPresenter instances for dependency injection. get() creates a presenter and sets its
 * mModel from the provider, so each call asks the provider for an APPModel.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantPresenter_Factory implements Factory<PlantPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public PlantPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static PlantPresenter provideInstance(Provider<APPModel> mModelProvider) {
    PlantPresenter instance = new PlantPresenter();
    PlantPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static PlantPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new PlantPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is unset; it must be injected before requests or detachView
   * run.
   */
  public static PlantPresenter newPlantPresenter() {
    return new PlantPresenter();
  }
}
