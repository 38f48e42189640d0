/*
 * Sets the APPModel on a LocalUpgradePresenter by writing its package-visible mModel field
 * directly, so that field must stay non-private. injectMembers asks the provider for a model on
 * every call, and LocalUpgradePresenter_Factory also uses the static injectMModel.
 */
package calremex.zallavia.com.module_local.business.upgrade;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalUpgradePresenter_MembersInjector implements MembersInjector<LocalUpgradePresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalUpgradePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LocalUpgradePresenter> create(Provider<APPModel> mModelProvider) {
    return new LocalUpgradePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LocalUpgradePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LocalUpgradePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
