/*
 * Builds LocalAlarmPresenter instances for Dagger. get calls the no-argument constructor and then
 * sets the model field from the provider through the members injector's static setter, so each
 * presenter it returns has mModel set.
 */
package calremex.zallavia.com.module_local.business.alarm;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalAlarmPresenter_Factory implements Factory<LocalAlarmPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalAlarmPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LocalAlarmPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LocalAlarmPresenter provideInstance(Provider<APPModel> mModelProvider) {
    LocalAlarmPresenter instance = new LocalAlarmPresenter();
    LocalAlarmPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LocalAlarmPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LocalAlarmPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is still null until something injects it.
   */
  public static LocalAlarmPresenter newLocalAlarmPresenter() {
    return new LocalAlarmPresenter();
  }
}
