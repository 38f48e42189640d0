/*
 * Builds EnterCmdTypePresenter instances for Dagger. get calls the no-argument constructor and
 * then sets the model field from the provider through the members injector's static setter, so
 * each presenter it returns has mModel set.
 */
package calremex.zallavia.com.module_local.business.entertype;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class EnterCmdTypePresenter_Factory implements Factory<EnterCmdTypePresenter> {
  private final Provider<APPModel> mModelProvider;

  public EnterCmdTypePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public EnterCmdTypePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static EnterCmdTypePresenter provideInstance(Provider<APPModel> mModelProvider) {
    EnterCmdTypePresenter instance = new EnterCmdTypePresenter();
    EnterCmdTypePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static EnterCmdTypePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new EnterCmdTypePresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is still null until something injects it.
   */
  public static EnterCmdTypePresenter newEnterCmdTypePresenter() {
    return new EnterCmdTypePresenter();
  }
}
