/*
 * Builds SetBlockEditPresenter for Dagger: get() calls the no-argument constructor, then sets
 * mModel from the provider through the members injector. newSetBlockEditPresenter returns an
 * instance whose mModel is not set.
 */
package calremex.zallavia.com.module_local.business.setting.blockEdit;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetBlockEditPresenter_Factory implements Factory<SetBlockEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetBlockEditPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public SetBlockEditPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static SetBlockEditPresenter provideInstance(Provider<APPModel> mModelProvider) {
    SetBlockEditPresenter instance = new SetBlockEditPresenter();
    // Injection runs after construction, so mModel is still null while the constructor runs.
    SetBlockEditPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static SetBlockEditPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new SetBlockEditPresenter_Factory(mModelProvider);
  }

  public static SetBlockEditPresenter newSetBlockEditPresenter() {
    return new SetBlockEditPresenter();
  }
}
