/*
 * Creates ForgetPwdPinPresenter instances for Dagger. get() delegates to provideInstance, which
 * builds the presenter with its no-argument constructor and then sets mModel through
 * ForgetPwdPinPresenter_MembersInjector. Each call takes a fresh value from the provider.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdPinPresenter_Factory implements Factory<ForgetPwdPinPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdPinPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ForgetPwdPinPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static ForgetPwdPinPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdPinPresenter instance = new ForgetPwdPinPresenter();
    ForgetPwdPinPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdPinPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdPinPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is still unset, so it must be injected before any use that
   * reaches the model.
   */
  public static ForgetPwdPinPresenter newForgetPwdPinPresenter() {
    return new ForgetPwdPinPresenter();
  }
}
