/*
 * Fills the mModel field of an existing PlantBuildPresenter. injectMembers() reads the model from
 * the provider at the moment of the call. The static injectMModel() lets the factory set the same
 * field with a value it already has.
 */
package calremex.zallavia.com.module_main.business.home.plantBuild;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantBuildPresenter_MembersInjector implements MembersInjector<PlantBuildPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantBuildPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PlantBuildPresenter> create(Provider<APPModel> mModelProvider) {
    return new PlantBuildPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(PlantBuildPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Writes the field directly, so it must stay visible to this package.
   */
  public static void injectMModel(PlantBuildPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
