/*
 * Sets the APPModel field on a LocalRecordListPresenter for Dagger. injectMembers takes one model
 * from the wrapped provider per call. LocalRecordListPresenter_Factory also uses the static
 * injectMModel to fill the field of a presenter it has just built.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalRecordListPresenter_MembersInjector implements MembersInjector<LocalRecordListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalRecordListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LocalRecordListPresenter> create(Provider<APPModel> mModelProvider
      ) {
    return new LocalRecordListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LocalRecordListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LocalRecordListPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
