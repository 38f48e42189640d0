/*
 * Dagger members injector that fills AlarmListPresenter's package-visible mModel field.
 * injectMembers takes the value from the stored provider, and the factory calls the static
 * injectMModel with a given APPModel.
 */
package calremex.zallavia.com.module_main.business.alarm.alarmlist;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class AlarmListPresenter_MembersInjector implements MembersInjector<AlarmListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public AlarmListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<AlarmListPresenter> create(Provider<APPModel> mModelProvider) {
    return new AlarmListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(AlarmListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Writes the field directly, so any model already set is overwritten.
   */
  public static void injectMModel(AlarmListPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
