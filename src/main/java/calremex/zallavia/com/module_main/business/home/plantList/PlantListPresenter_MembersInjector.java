/*
 * Assigns the mModel field of PlantListPresenter for Dagger. injectMembers reads the provider on
 * each call. The factory also calls the static injectMModel, so both ways of creating the
 * presenter set the model the same way.
 */
package calremex.zallavia.com.module_main.business.home.plantList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PlantListPresenter_MembersInjector implements MembersInjector<PlantListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PlantListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PlantListPresenter> create(Provider<APPModel> mModelProvider) {
    return new PlantListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(PlantListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(PlantListPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
