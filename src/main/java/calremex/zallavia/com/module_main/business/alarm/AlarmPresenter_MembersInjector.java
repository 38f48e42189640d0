/*
 * Sets AlarmPresenter's mModel field from an APPModel provider and calls the provider's get on
 * each injectMembers. The static injectMModel is also what the factory uses right after it
 * constructs a presenter.
 */
package calremex.zallavia.com.module_main.business.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class AlarmPresenter_MembersInjector implements MembersInjector<AlarmPresenter> {
  private final Provider<APPModel> mModelProvider;

  public AlarmPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<AlarmPresenter> create(Provider<APPModel> mModelProvider) {
    return new AlarmPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(AlarmPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(AlarmPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
