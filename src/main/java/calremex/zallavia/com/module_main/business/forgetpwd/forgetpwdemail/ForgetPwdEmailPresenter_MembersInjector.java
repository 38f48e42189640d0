/*
 * Fills the APPModel field of an already built ForgetPwdEmailPresenter. injectMembers reads the
 * provider once per call and passes the value to the static injectMModel. The presenter factory
 * also calls injectMModel directly.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdEmailPresenter_MembersInjector implements MembersInjector<ForgetPwdEmailPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdEmailPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdEmailPresenter> create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdEmailPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdEmailPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * The field is written from this package, so it must stay non-private in the presenter.
   */
  public static void injectMModel(ForgetPwdEmailPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
