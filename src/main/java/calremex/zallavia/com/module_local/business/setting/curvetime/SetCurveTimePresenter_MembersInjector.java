/*
 * Sets the APPModel field of an existing SetCurveTimePresenter, asking the provider again on each
 * injectMembers call. injectMModel assigns the package-private field directly, so this class must
 * stay in the presenter's package.
 */
package calremex.zallavia.com.module_local.business.setting.curvetime;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetCurveTimePresenter_MembersInjector
    implements MembersInjector<SetCurveTimePresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetCurveTimePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<SetCurveTimePresenter> create(
      Provider<APPModel> mModelProvider) {
    return new SetCurveTimePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(SetCurveTimePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(SetCurveTimePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
