/*
 * Dagger factory that builds an AlarmListPresenter with its no-argument constructor and then sets
 * its mModel field from the provider.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class AlarmListPresenter_Factory implements Factory<AlarmListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public AlarmListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public AlarmListPresenter get() {
    return provideInstance(mModelProvider);
  }

  /**
   * Each call takes an APPModel from the provider and returns a new presenter. Field injection
   * must follow construction because mModel is not a constructor parameter.
   */
  public static AlarmListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    AlarmListPresenter instance = new AlarmListPresenter();
    AlarmListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static AlarmListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new AlarmListPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is still null, so it cannot load anything until it is
   * injected.
   */
  public static AlarmListPresenter newAlarmListPresenter() {
    return new AlarmListPresenter();
  }
}
