/*
 * Supplies RegisterPresenter instances to Dagger: get and provideInstance build a presenter with
 * its empty constructor and then set mModel from the provider through the members injector, so
 * each call returns a new presenter.
 */
package calremex.zallavia.com.module_main.business.register;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<APPModel> mModelProvider;

  public RegisterPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public RegisterPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static RegisterPresenter provideInstance(Provider<APPModel> mModelProvider) {
    RegisterPresenter instance = new RegisterPresenter();
    RegisterPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static RegisterPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new RegisterPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel stays null until something injects it.
   */
  public static RegisterPresenter newRegisterPresenter() {
    return new RegisterPresenter();
  }
}
