/*
 * Sets the injected model field on an existing EnterCmdTypePresenter, either through injectMembers
 * with a value taken from the provider or through the static injectMModel that the factory also
 * calls.
 */
package calremex.zallavia.com.module_local.business.entertype;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class EnterCmdTypePresenter_MembersInjector implements MembersInjector<EnterCmdTypePresenter> {
  private final Provider<APPModel> mModelProvider;

  public EnterCmdTypePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<EnterCmdTypePresenter> create(Provider<APPModel> mModelProvider) {
    return new EnterCmdTypePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(EnterCmdTypePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * The field has no access modifier, so this direct write only compiles from the presenter's own
   * package.
   */
  public static void injectMModel(EnterCmdTypePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
