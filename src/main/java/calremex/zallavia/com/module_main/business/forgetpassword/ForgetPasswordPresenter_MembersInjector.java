/*
 * Fills the @Inject field mModel of an already built ForgetPasswordPresenter. The factory calls
 * the static step directly, and injectMembers serves callers that hold a MembersInjector.
 */
package calremex.zallavia.com.module_main.business.forgetpassword;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPasswordPresenter_MembersInjector implements MembersInjector<ForgetPasswordPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPasswordPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPasswordPresenter> create(Provider<APPModel> mModelProvider) {
    return new ForgetPasswordPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordPresenter instance) {
    // Takes a value from the provider on each call, so injecting the same presenter twice replaces
    // its model.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ForgetPasswordPresenter instance, APPModel mModel) {
    // Direct field assignment, so mModel must not be private for this to compile.
    instance.mModel = mModel;
  }
}
