/*
 * Builds login presenters for dependency injection: get creates a new presenter on each call and
 * fills its model from the provider, so this factory never shares instances.
 */
package calremex.zallavia.com.module_main.business.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LoginPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LoginPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LoginPresenter provideInstance(Provider<APPModel> mModelProvider) {
    LoginPresenter instance = new LoginPresenter();
    LoginPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LoginPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LoginPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose model is not set, so the model must be injected before any request
   * method runs.
   */
  public static LoginPresenter newLoginPresenter() {
    return new LoginPresenter();
  }
}
