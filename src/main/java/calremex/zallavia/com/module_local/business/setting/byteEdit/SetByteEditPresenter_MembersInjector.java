/*
 * Dagger injector that sets the byte-edit presenter's model field, asking the provider for a value
 * on each injectMembers call.
 */
package calremex.zallavia.com.module_local.business.setting.byteEdit;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetByteEditPresenter_MembersInjector implements MembersInjector<SetByteEditPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetByteEditPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<SetByteEditPresenter> create(Provider<APPModel> mModelProvider) {
    return new SetByteEditPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(SetByteEditPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * Assigns the package-private field directly, which needs this class to share the presenter's
   * package.
   */
  public static void injectMModel(SetByteEditPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
