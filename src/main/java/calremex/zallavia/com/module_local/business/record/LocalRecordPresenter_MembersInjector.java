/*
 * Sets the package-visible mModel field of LocalRecordPresenter. injectMembers does it with the
 * held provider, asking it for a model on every call. The static injectMModel takes a model given
 * directly, and the factory uses it.
 */
package calremex.zallavia.com.module_local.business.record;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalRecordPresenter_MembersInjector implements MembersInjector<LocalRecordPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalRecordPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LocalRecordPresenter> create(Provider<APPModel> mModelProvider) {
    return new LocalRecordPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LocalRecordPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LocalRecordPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
