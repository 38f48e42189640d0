/*
 * Sets the mModel field of an existing SplashPresenter, taking a fresh value from the APPModel
 * provider on each injection.
 */
package calremex.zallavia.com.energy_google.business.splash;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.energy_google.model.APPModel;

public final class SplashPresenter_MembersInjector implements MembersInjector<SplashPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SplashPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<SplashPresenter> create(Provider<APPModel> mModelProvider) {
    return new SplashPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(SplashPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(SplashPresenter instance, APPModel mModel) {
    // Direct field write, which works because mModel has package access and this class shares the
    // presenter's package.
    instance.mModel = mModel;
  }
}
