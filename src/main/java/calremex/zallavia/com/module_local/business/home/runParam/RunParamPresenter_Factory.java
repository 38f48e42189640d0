/*
 * Supplies RunParamPresenter instances to Dagger. get builds a presenter with its no-argument
 * constructor and then sets its model from the provider, so mModel is filled only after
 * construction.
 */
package calremex.zallavia.com.module_local.business.home.runParam;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class RunParamPresenter_Factory implements Factory<RunParamPresenter> {
  private final Provider<APPModel> mModelProvider;

  public RunParamPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public RunParamPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static RunParamPresenter provideInstance(Provider<APPModel> mModelProvider) {
    RunParamPresenter instance = new RunParamPresenter();
    RunParamPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static RunParamPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new RunParamPresenter_Factory(mModelProvider);
  }

  /**
   * Builds a presenter without injecting a model, which leaves mModel null.
   */
  public static RunParamPresenter newRunParamPresenter() {
    return new RunParamPresenter();
  }
}
