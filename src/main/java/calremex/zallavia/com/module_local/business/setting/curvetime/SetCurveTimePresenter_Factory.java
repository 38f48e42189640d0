/*
 * Builds SetCurveTimePresenter instances for injection: get delegates to provideInstance, which
 * constructs the presenter and then sets its APPModel with a fresh value from the provider on each
 * call. newSetCurveTimePresenter constructs one without setting the model.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetCurveTimePresenter_Factory implements Factory<SetCurveTimePresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetCurveTimePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public SetCurveTimePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static SetCurveTimePresenter provideInstance(Provider<APPModel> mModelProvider) {
    SetCurveTimePresenter instance = new SetCurveTimePresenter();
    // The model is set after construction because the presenter's constructor takes no arguments.
    SetCurveTimePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static SetCurveTimePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new SetCurveTimePresenter_Factory(mModelProvider);
  }

  public static SetCurveTimePresenter newSetCurveTimePresenter() {
    return new SetCurveTimePresenter();
  }
}
