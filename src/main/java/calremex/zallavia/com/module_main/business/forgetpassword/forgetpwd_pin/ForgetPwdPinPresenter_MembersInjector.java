/*
 * Fills the APPModel field of an already built ForgetPwdPinPresenter. injectMembers reads the
 * provider once per call and passes the value to the static injectMModel. The presenter factory
 * also calls injectMModel directly, so both paths assign the field the same way.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdPinPresenter_MembersInjector implements MembersInjector<ForgetPwdPinPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdPinPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdPinPresenter> create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdPinPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdPinPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * The field is written from this package, so it cannot be private in the presenter.
   */
  public static void injectMModel(ForgetPwdPinPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
