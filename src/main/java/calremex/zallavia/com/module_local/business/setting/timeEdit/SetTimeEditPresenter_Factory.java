/*
 * Builds SetTimeEditPresenter instances for Dagger. Each get() constructs a new presenter with the
 * no-argument constructor and then sets its model field from whatever the provider returns.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetTimeEditPresenter_Factory implements Factory<SetTimeEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetTimeEditPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public SetTimeEditPresenter get() {
    return provideInstance(mModelProvider);
  }

  /**
   * Construction and member injection stay separate steps, because the presenter's constructor
   * takes no model.
   */
  public static SetTimeEditPresenter provideInstance(Provider<APPModel> mModelProvider) {
    SetTimeEditPresenter instance = new SetTimeEditPresenter();
    SetTimeEditPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static SetTimeEditPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new SetTimeEditPresenter_Factory(mModelProvider);
  }

  /**
   * The presenter returned here has no model set, so calls that use mModel need injection first.
   */
  public static SetTimeEditPresenter newSetTimeEditPresenter() {
    return new SetTimeEditPresenter();
  }
}
