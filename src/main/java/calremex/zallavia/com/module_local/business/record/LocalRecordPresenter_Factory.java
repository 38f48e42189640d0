/*
 * Builds LocalRecordPresenter objects: get and provideInstance create a new presenter and then set
 * its APPModel from the provider. Every call therefore returns a separate presenter whose model is
 * set. newLocalRecordPresenter only constructs one, leaving mModel null until it is injected some
 * other way.
 */
package calremex.zallavia.com.module_local.business.record;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalRecordPresenter_Factory implements Factory<LocalRecordPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalRecordPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LocalRecordPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LocalRecordPresenter provideInstance(Provider<APPModel> mModelProvider) {
    LocalRecordPresenter instance = new LocalRecordPresenter();
    // The model is set after construction. It must be present before detachView runs, because
    // detachView calls mModel.destroy.
    LocalRecordPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LocalRecordPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LocalRecordPresenter_Factory(mModelProvider);
  }

  public static LocalRecordPresenter newLocalRecordPresenter() {
    return new LocalRecordPresenter();
  }
}
