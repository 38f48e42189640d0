/*
 * Builds ForgetPwdTypePresenter instances: get creates a new presenter and sets its mModel from
 * the provider, while newForgetPwdTypePresenter returns one with no model set.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type;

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
   * Construction comes first and field injection second, because mModel is a field rather than a
   * constructor argument; each call yields a fresh presenter and asks the provider again.
   */
  public static ForgetPwdTypePresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdTypePresenter instance = new ForgetPwdTypePresenter();
    ForgetPwdTypePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdTypePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdTypePresenter_Factory(mModelProvider);
  }

  public static ForgetPwdTypePresenter newForgetPwdTypePresenter() {
    return new ForgetPwdTypePresenter();
  }
}
