/*
 * Puts an APPModel into an existing PlantInfoPresenter by assigning its package-visible mModel
 * field directly, which works only because this class is in the same package. injectMembers asks
 * the provider for a model each time it is called, and the static injectMModel lets the factory
 * set an already-obtained model.
 */
package calremex.zallavia.com.module_main.business.home.plantInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantInfoPresenter_MembersInjector implements MembersInjector<PlantInfoPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantInfoPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PlantInfoPresenter> create(Provider<APPModel> mModelProvider) {
    return new PlantInfoPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(PlantInfoPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(PlantInfoPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
