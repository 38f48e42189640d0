/*
 * Sets the package-visible mModel field of an existing HomePresenter from a Provider.
 * injectMembers fetches one value per call, and the static injectMModel lets HomePresenter_Factory
 * make the same assignment without an injector instance.
 */
package calremex.zallavia.com.module_main.business.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<APPModel> mModelProvider;

  public HomePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<HomePresenter> create(Provider<APPModel> mModelProvider) {
    return new HomePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(HomePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
