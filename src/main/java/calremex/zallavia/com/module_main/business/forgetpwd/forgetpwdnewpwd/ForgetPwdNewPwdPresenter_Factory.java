/*
 * Builds ForgetPwdNewPwdPresenter instances for Dagger. The constructor takes no arguments, and
 * the APPModel is written into the mModel field afterwards by the members injector.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdNewPwdPresenter_Factory implements Factory<ForgetPwdNewPwdPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdNewPwdPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ForgetPwdNewPwdPresenter get() {
    return provideInstance(mModelProvider);
  }

  /**
   * Construction comes first and field injection second, so the presenter constructor cannot use
   * mModel. Each call draws one APPModel from the provider.
   */
  public static ForgetPwdNewPwdPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdNewPwdPresenter instance = new ForgetPwdNewPwdPresenter();
    ForgetPwdNewPwdPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdNewPwdPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdNewPwdPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is still unset.
   */
  public static ForgetPwdNewPwdPresenter newForgetPwdNewPwdPresenter() {
    return new ForgetPwdNewPwdPresenter();
  }
}
