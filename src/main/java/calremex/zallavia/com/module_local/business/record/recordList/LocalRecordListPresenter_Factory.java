/*
 * Builds a new LocalRecordListPresenter for each get() call and sets its model from the APPModel
 * provider before returning it. create wraps a provider, and newLocalRecordListPresenter builds a
 * presenter without setting the model.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalRecordListPresenter_Factory implements Factory<LocalRecordListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalRecordListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LocalRecordListPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LocalRecordListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    LocalRecordListPresenter instance = new LocalRecordListPresenter();
    // The constructor leaves mModel unset, so the field is filled here before the instance is
    // returned.
    LocalRecordListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LocalRecordListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LocalRecordListPresenter_Factory(mModelProvider);
  }

  public static LocalRecordListPresenter newLocalRecordListPresenter() {
    return new LocalRecordListPresenter();
  }
}
