/*
 * Dagger factory that builds the byte-edit presenter with its no-argument constructor and then
 * sets its model field from the provider.
 */
package calremex.zallavia.com.module_local.business.setting.byteEdit;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetByteEditPresenter_Factory implements Factory<SetByteEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetByteEditPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public SetByteEditPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static SetByteEditPresenter provideInstance(Provider<APPModel> mModelProvider) {
    SetByteEditPresenter instance = new SetByteEditPresenter();
    // The model is a field, not a constructor argument, so it is set after construction through
    // the members injector.
    SetByteEditPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static SetByteEditPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new SetByteEditPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose model is not set.
   */
  public static SetByteEditPresenter newSetByteEditPresenter() {
    return new SetByteEditPresenter();
  }
}
