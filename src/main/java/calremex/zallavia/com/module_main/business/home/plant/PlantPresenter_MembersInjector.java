/*
 * Sets PlantPresenter's package-visible mModel field from an APPModel provider. injectMembers
 * fetches a model on each call, and PlantPresenter_Factory calls the static injectMModel while
 * building instances.
 */
package calremex.zallavia.com.module_main.business.home.plant;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantPresenter_MembersInjector implements MembersInjector<PlantPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PlantPresenter> create(Provider<APPModel> mModelProvider) {
    return new PlantPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(PlantPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(PlantPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
