/*
 * Sets mModel on an already constructed ForgetPwdTypePresenter. injectMembers asks the stored
 * provider for an APPModel and forwards it to the static injectMModel, which the factory also uses
 * after construction.
 */
package calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ForgetPwdTypePresenter_MembersInjector implements MembersInjector<ForgetPwdTypePresenter> {
  private final Provider<APPModel> mModelProvider;

  public ForgetPwdTypePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ForgetPwdTypePresenter> create(Provider<APPModel> mModelProvider) {
    return new ForgetPwdTypePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ForgetPwdTypePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Assigns the field directly, so the presenter's mModel must be visible from this package.
   */
  public static void injectMModel(ForgetPwdTypePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
