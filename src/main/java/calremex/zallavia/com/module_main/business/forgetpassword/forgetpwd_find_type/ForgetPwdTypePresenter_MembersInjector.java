/*
 * Fills the type presenter's mModel field from a provider, either through injectMembers or
 * directly through the static injectMModel that the factory calls.
 */
package calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdTypePresenter_MembersInjector implements MembersInjector<ForgetPwdTypePresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdTypePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdTypePresenter> create(
      Provider<APPModel> mModelProvider) {
    return new ForgetPwdTypePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdTypePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ForgetPwdTypePresenter instance, APPModel mModel) {
    // Direct field access works because both classes share a package and mModel is
    // package-private.
    instance.mModel = mModel;
  }
}
