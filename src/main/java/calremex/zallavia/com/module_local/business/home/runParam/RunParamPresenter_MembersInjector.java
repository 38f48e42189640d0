/*
 * Sets a presenter's mModel from the APPModel provider. The factory's provideInstance calls
 * injectMModel directly, and injectMembers does the same for an existing instance.
 */
package calremex.zallavia.com.module_local.business.home.runParam;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class RunParamPresenter_MembersInjector implements MembersInjector<RunParamPresenter> {
  private final Provider<APPModel> mModelProvider;

  public RunParamPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<RunParamPresenter> create(Provider<APPModel> mModelProvider) {
    return new RunParamPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(RunParamPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(RunParamPresenter instance, APPModel mModel) {
    // Writes the package-private field directly, which is why this class sits in the presenter's
    // package.
    instance.mModel = mModel;
  }
}
