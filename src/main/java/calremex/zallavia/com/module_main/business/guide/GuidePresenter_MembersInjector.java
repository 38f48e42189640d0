/*
 * Fills the mModel field of a GuidePresenter. injectMembers obtains an APPModel from the stored
 * provider and hands it to the static injectMModel, which GuidePresenter_Factory also calls.
 */
package calremex.zallavia.com.module_main.business.guide;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class GuidePresenter_MembersInjector implements MembersInjector<GuidePresenter> {
  private final Provider<APPModel> mModelProvider;

  public GuidePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<GuidePresenter> create(Provider<APPModel> mModelProvider) {
    return new GuidePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(GuidePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Direct field assignment, so mModel must be accessible from this package.
   */
  public static void injectMModel(GuidePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
