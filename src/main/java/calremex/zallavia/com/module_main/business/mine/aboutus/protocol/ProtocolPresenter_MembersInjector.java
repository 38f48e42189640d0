/*
 * Dagger members injector that sets ProtocolPresenter.mModel, pulling one model from the provider
 * per injectMembers call. Its static injectMModel is also called by the factory, so both paths
 * assign the model the same way.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.protocol;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ProtocolPresenter_MembersInjector implements MembersInjector<ProtocolPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ProtocolPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ProtocolPresenter> create(Provider<APPModel> mModelProvider) {
    return new ProtocolPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ProtocolPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ProtocolPresenter instance, APPModel mModel) {
    // Direct write to a package-private field, which is why this class must stay in the
    // presenter's package.
    instance.mModel = mModel;
  }
}
