/*
 * Builds ForgetPwdMobilePresenter instances for injection. get delegates to provideInstance, which
 * creates the presenter with its no-argument constructor and then writes mModel through the
 * members injector. create wraps a model provider.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdMobilePresenter_Factory implements Factory<ForgetPwdMobilePresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdMobilePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ForgetPwdMobilePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static ForgetPwdMobilePresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdMobilePresenter instance = new ForgetPwdMobilePresenter();
    // The model is assigned after construction because the presenter takes it by field injection,
    // not through its constructor.
    ForgetPwdMobilePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdMobilePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdMobilePresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter without a model; mModel stays null until something else injects it.
   */
  public static ForgetPwdMobilePresenter newForgetPwdMobilePresenter() {
    return new ForgetPwdMobilePresenter();
  }
}
