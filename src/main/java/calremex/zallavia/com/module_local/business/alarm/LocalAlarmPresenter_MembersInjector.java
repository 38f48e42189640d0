/*
 * Sets the injected model field on an existing LocalAlarmPresenter, either through injectMembers
 * with a value taken from the provider or through the static injectMModel that the factory also
 * calls.
 */
package calremex.zallavia.com.module_local.business.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalAlarmPresenter_MembersInjector implements MembersInjector<LocalAlarmPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalAlarmPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LocalAlarmPresenter> create(Provider<APPModel> mModelProvider) {
    return new LocalAlarmPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LocalAlarmPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * The field has no access modifier, so this direct write only compiles from the presenter's own
   * package.
   */
  public static void injectMModel(LocalAlarmPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
