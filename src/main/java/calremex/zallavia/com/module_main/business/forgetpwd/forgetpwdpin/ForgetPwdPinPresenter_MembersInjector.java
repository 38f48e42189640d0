/*
 * Sets the mModel field of an existing ForgetPwdPinPresenter. injectMembers takes an APPModel from
 * the stored provider and passes it to the static injectMModel, which the factory also calls right
 * after construction.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin;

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
   * Writes the field directly, so mModel must be reachable from this package.
   */
  public static void injectMModel(ForgetPwdPinPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
