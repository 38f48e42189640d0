/*
 * Fills the mModel field of an already constructed ForgetPwdNewPwdPresenter with an APPModel taken
 * from the provider. The Factory reuses the static injectMModel for the same step.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdNewPwdPresenter_MembersInjector implements MembersInjector<ForgetPwdNewPwdPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdNewPwdPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdNewPwdPresenter> create(
      Provider<APPModel> mModelProvider) {
    return new ForgetPwdNewPwdPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdNewPwdPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Assigns the field directly, so mModel must stay visible to this package, and a null argument
   * is stored unchanged.
   */
  public static void injectMModel(ForgetPwdNewPwdPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
