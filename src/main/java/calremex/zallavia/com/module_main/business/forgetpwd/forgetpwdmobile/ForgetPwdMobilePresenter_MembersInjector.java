/*
 * Writes an APPModel into the presenter's package-private mModel field. injectMembers takes a
 * fresh value from the provider on each call. The static injectMModel lets the factory reuse the
 * same assignment without creating an injector.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdMobilePresenter_MembersInjector implements MembersInjector<ForgetPwdMobilePresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdMobilePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdMobilePresenter> create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdMobilePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdMobilePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ForgetPwdMobilePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
