/*
 * Builds LocalMainPresenter objects: get and provideInstance create a new presenter and then set
 * its APPModel from the provider. Every call therefore returns a separate presenter whose model is
 * set. newLocalMainPresenter only constructs one, leaving mModel null until it is injected some
 * other way.
 */
package calremex.zallavia.com.module_local.business.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalMainPresenter_Factory implements Factory<LocalMainPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalMainPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LocalMainPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LocalMainPresenter provideInstance(Provider<APPModel> mModelProvider) {
    LocalMainPresenter instance = new LocalMainPresenter();
    // The model is set after construction, because the presenter's constructor takes no arguments.
    LocalMainPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LocalMainPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LocalMainPresenter_Factory(mModelProvider);
  }

  public static LocalMainPresenter newLocalMainPresenter() {
    return new LocalMainPresenter();
  }
}
