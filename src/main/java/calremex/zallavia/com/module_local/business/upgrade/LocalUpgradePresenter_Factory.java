/*
 * Supplies LocalUpgradePresenter instances to Dagger. get and provideInstance build an instance
 * with the no-argument constructor, then set mModel through LocalUpgradePresenter_MembersInjector,
 * asking the provider for a model on each call. newLocalUpgradePresenter returns an instance whose
 * mModel is still null, so it needs injecting before detachView or any model call.
 */
package calremex.zallavia.com.module_local.business.upgrade;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalUpgradePresenter_Factory implements Factory<LocalUpgradePresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalUpgradePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LocalUpgradePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LocalUpgradePresenter provideInstance(Provider<APPModel> mModelProvider) {
    LocalUpgradePresenter instance = new LocalUpgradePresenter();
    LocalUpgradePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LocalUpgradePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LocalUpgradePresenter_Factory(mModelProvider);
  }

  public static LocalUpgradePresenter newLocalUpgradePresenter() {
    return new LocalUpgradePresenter();
  }
}
