/*
 * Fills the presenter's mModel field from a provider, either through injectMembers or directly
 * through the static injectMModel that the factory calls.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdEmailPresenter_MembersInjector implements MembersInjector<ForgetPwdEmailPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdEmailPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdEmailPresenter> create(
      Provider<APPModel> mModelProvider) {
    return new ForgetPwdEmailPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdEmailPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ForgetPwdEmailPresenter instance, APPModel mModel) {
    // Direct field access works because both classes share a package and mModel is
    // package-private.
    instance.mModel = mModel;
  }
}
