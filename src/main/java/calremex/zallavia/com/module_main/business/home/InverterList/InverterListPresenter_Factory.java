/*
 * Builds presenter instances for Dagger by constructing one and then setting its model from the
 * provider.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class InverterListPresenter_Factory implements Factory<InverterListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public InverterListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public InverterListPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static InverterListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    InverterListPresenter instance = new InverterListPresenter();
    // The model is set after construction through the members injector, because the presenter
    // receives it by field injection.
    InverterListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static InverterListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new InverterListPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter without a model. Callers must set mModel before any load, since every load
   * uses it.
   */
  public static InverterListPresenter newInverterListPresenter() {
    return new InverterListPresenter();
  }
}
