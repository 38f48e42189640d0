/*
 * Builds a SplashPresenter and sets its mModel from the provider on every get, so each call
 * returns a new presenter. create wraps a provider in a new factory.
 */
package calremex.zallavia.com.energy_google.business.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.energy_google.model.APPModel;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SplashPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public SplashPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static SplashPresenter provideInstance(Provider<APPModel> mModelProvider) {
    SplashPresenter instance = new SplashPresenter();
    SplashPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static SplashPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new SplashPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is left unset.
   */
  public static SplashPresenter newSplashPresenter() {
    return new SplashPresenter();
  }
}
