/*
 * Builds ForgetPwdPinPresenter instances for Dagger. get() delegates to provideInstance, which
 * runs the no-argument constructor and then sets mModel through
 * ForgetPwdPinPresenter_MembersInjector. Injection comes after construction, so the constructor
 * cannot use mModel.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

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

  /**
   * Pulls a fresh value from mModelProvider on every call, so each presenter gets whatever the
   * provider yields at that moment.
   */
  public static ForgetPwdPinPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdPinPresenter instance = new ForgetPwdPinPresenter();
    ForgetPwdPinPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdPinPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdPinPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is still unset; the caller must inject it.
   */
  public static ForgetPwdPinPresenter newForgetPwdPinPresenter() {
    return new ForgetPwdPinPresenter();
  }
}
