/*
 * Builds ForgetPasswordPresenter for Dagger in two steps: construction, then field injection. The
 * injection step is shared with ForgetPasswordPresenter_MembersInjector, so both paths set mModel
 * the same way.
 */
package calremex.zallavia.com.module_main.business.forgetpassword;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

/**
 * Dagger factory for ForgetPasswordPresenter: it calls the empty constructor, then injects mModel.
 */
public final class ForgetPasswordPresenter_Factory implements Factory<ForgetPasswordPresenter> {
  /**
   * Asked once for each presenter built; whether it hands back a shared model or a new one is up
   * to the provider.
   */
  private final Provider<APPModel> mModelProvider;

  public ForgetPasswordPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ForgetPasswordPresenter get() {
    // Each get() makes a new presenter; scoping is done by the component, not by this factory.
    return provideInstance(mModelProvider);
  }

  public static ForgetPasswordPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPasswordPresenter instance = new ForgetPasswordPresenter();
    // Must follow construction, because the no-argument constructor leaves mModel null and
    // detachView would throw on it.
    ForgetPasswordPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPasswordPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPasswordPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter with mModel still null, so a caller must inject it before use.
   */
  public static ForgetPasswordPresenter newForgetPasswordPresenter() {
    return new ForgetPasswordPresenter();
  }
}
