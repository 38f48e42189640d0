/*
 * Fills mModel on an existing MinePresenter. MinePresenter_Factory uses the static injectMModel,
 * and injectMembers serves holders of the MembersInjector interface.
 */
package calremex.zallavia.com.module_main.business.mine;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class MinePresenter_MembersInjector implements MembersInjector<MinePresenter> {
  private final Provider<APPModel> mModelProvider;

  public MinePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<MinePresenter> create(Provider<APPModel> mModelProvider) {
    return new MinePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(MinePresenter instance) {
    // Takes a fresh value from the provider on each call.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(MinePresenter instance, APPModel mModel) {
    // Direct field assignment, so mModel must not be private for this to compile.
    instance.mModel = mModel;
  }
}
