/*
 * Builds ForgetPwdMobilePresenter for Dagger. get creates a presenter through the no-argument
 * constructor and then sets mModel from the provider through the members injector. Each get
 * returns a fresh instance. newForgetPwdMobilePresenter skips field injection, so its result has
 * no model until it is injected separately.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile;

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
    // mModel is a field rather than a constructor parameter, so it is set after construction.
    ForgetPwdMobilePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdMobilePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdMobilePresenter_Factory(mModelProvider);
  }

  public static ForgetPwdMobilePresenter newForgetPwdMobilePresenter() {
    return new ForgetPwdMobilePresenter();
  }
}
