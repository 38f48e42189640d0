/*
 * Builds ForgetPwdPasswordPresenter for Dagger. get creates a presenter through the no-argument
 * constructor and then sets mModel from the provider through the members injector. Each get
 * returns a new instance. newForgetPwdPasswordPresenter returns one without a model.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdPasswordPresenter_Factory implements Factory<ForgetPwdPasswordPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdPasswordPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ForgetPwdPasswordPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static ForgetPwdPasswordPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ForgetPwdPasswordPresenter instance = new ForgetPwdPasswordPresenter();
    // mModel is a field rather than a constructor parameter, so it is set after construction.
    ForgetPwdPasswordPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ForgetPwdPasswordPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdPasswordPresenter_Factory(mModelProvider);
  }

  public static ForgetPwdPasswordPresenter newForgetPwdPasswordPresenter() {
    return new ForgetPwdPasswordPresenter();
  }
}
