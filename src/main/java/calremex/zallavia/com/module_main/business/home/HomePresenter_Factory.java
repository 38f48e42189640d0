/*
 * Builds a HomePresenter for Dagger by calling its no-argument constructor and then setting mModel
 * through HomePresenter_MembersInjector. Each get asks the provider for an APPModel again.
 * newHomePresenter skips injection, so its result has a null mModel until something injects it.
 */
package calremex.zallavia.com.module_main.business.home;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<APPModel> mModelProvider;

  public HomePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public HomePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static HomePresenter provideInstance(Provider<APPModel> mModelProvider) {
    HomePresenter instance = new HomePresenter();
    HomePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static HomePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new HomePresenter_Factory(mModelProvider);
  }

  public static HomePresenter newHomePresenter() {
    return new HomePresenter();
  }
}
