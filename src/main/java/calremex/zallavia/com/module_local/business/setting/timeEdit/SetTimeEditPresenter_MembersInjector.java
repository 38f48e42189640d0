/*
 * Sets the APPModel field of an existing SetTimeEditPresenter from a Dagger provider. The factory
 * reuses injectMModel after construction, so both paths share one assignment.
 */
package calremex.zallavia.com.module_local.business.setting.timeEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetTimeEditPresenter_MembersInjector
    implements MembersInjector<SetTimeEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetTimeEditPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<SetTimeEditPresenter> create(
      Provider<APPModel> mModelProvider) {
    return new SetTimeEditPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(SetTimeEditPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Writes the package-private field directly, which only works because this class is in the
   * presenter's package.
   */
  public static void injectMModel(SetTimeEditPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
