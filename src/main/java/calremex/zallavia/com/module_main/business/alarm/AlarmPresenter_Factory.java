/*
 * Dagger factory for AlarmPresenter: get() builds a presenter through its no-argument constructor
 * and then sets mModel through AlarmPresenter_MembersInjector. newAlarmPresenter skips that step,
 * so its result has no model set.
 */
package calremex.zallavia.com.module_main.business.alarm;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class AlarmPresenter_Factory implements Factory<AlarmPresenter> {
  private final Provider<APPModel> mModelProvider;

  public AlarmPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public AlarmPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static AlarmPresenter provideInstance(Provider<APPModel> mModelProvider) {
    AlarmPresenter instance = new AlarmPresenter();
    AlarmPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static AlarmPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new AlarmPresenter_Factory(mModelProvider);
  }

  public static AlarmPresenter newAlarmPresenter() {
    return new AlarmPresenter();
  }
}
