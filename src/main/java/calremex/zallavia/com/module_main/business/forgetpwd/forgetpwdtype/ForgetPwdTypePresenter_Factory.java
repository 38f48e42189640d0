/*
 * Creates ForgetPwdTypePresenter objects for Dagger. get() forwards to provideInstance, which
 * constructs the presenter with no arguments and then assigns mModel through
 * ForgetPwdTypePresenter_MembersInjector. The constructor therefore sees mModel as null.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdTypePresenter_Factory implements Factory<ForgetPwdTypePresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdTypePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ForgetPwdTypePresenter get() {
    return provideInstance(mModelProvider);
  }

  /**
   * Calls mModelProvider.get() once per presenter built.
   */
  public static ForgetPwdTypePresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdTypePresenter instance = new ForgetPwdTypePresenter();
    ForgetPwdTypePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdTypePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdTypePresenter_Factory(mModelProvider);
  }

  /**
   * Skips injection, so mModel stays null until someone sets it.
   */
  public static ForgetPwdTypePresenter newForgetPwdTypePresenter() {
    return new ForgetPwdTypePresenter();
  }
}
