/*
 * Sets the password presenter's mModel field from a provider. The factory calls the static
 * injectMModel too, so both creation paths assign the model the same way.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdPasswordPresenter_MembersInjector implements MembersInjector<ForgetPwdPasswordPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdPasswordPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdPasswordPresenter> create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdPasswordPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdPasswordPresenter instance) {
    // Takes a model from the provider on each call; the provider's scope decides whether instances
    // are shared.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ForgetPwdPasswordPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
