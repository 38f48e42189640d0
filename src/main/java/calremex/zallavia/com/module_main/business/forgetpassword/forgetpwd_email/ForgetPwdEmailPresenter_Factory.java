/*
 * Builds ForgetPwdEmailPresenter instances: get creates a new presenter and sets its mModel from
 * the provider, while newForgetPwdEmailPresenter returns one with no model set.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdEmailPresenter_Factory implements Factory<ForgetPwdEmailPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdEmailPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ForgetPwdEmailPresenter get() {
    return provideInstance(mModelProvider);
  }

  /**
   * Construction comes first and field injection second, because mModel is a field rather than a
   * constructor argument; each call yields a fresh presenter and asks the provider again.
   */
  public static ForgetPwdEmailPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdEmailPresenter instance = new ForgetPwdEmailPresenter();
    ForgetPwdEmailPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdEmailPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdEmailPresenter_Factory(mModelProvider);
  }

  public static ForgetPwdEmailPresenter newForgetPwdEmailPresenter() {
    return new ForgetPwdEmailPresenter();
  }
}
