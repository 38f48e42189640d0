/*
 * Fills the presenter's @Inject field mModel after construction: injectMembers takes an APPModel
 * from the provider on each call and assigns it through injectMModel, which the factory also
 * calls.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetBlockEditPresenter_MembersInjector implements MembersInjector<SetBlockEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetBlockEditPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<SetBlockEditPresenter> create(Provider<APPModel> mModelProvider) {
    return new SetBlockEditPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(SetBlockEditPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(SetBlockEditPresenter instance, APPModel mModel) {
    // Assigns the package-private field directly, which works because this class shares the
    // presenter's package.
    instance.mModel = mModel;
  }
}
