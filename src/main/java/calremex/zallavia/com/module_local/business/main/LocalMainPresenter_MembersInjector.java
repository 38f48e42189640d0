/*
 * Sets the package-visible mModel field of LocalMainPresenter. injectMembers does it with the held
 * provider, asking it for a model on every call. The static injectMModel takes a model given
 * directly, and the factory uses it.
 */
package calremex.zallavia.com.module_local.business.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalMainPresenter_MembersInjector implements MembersInjector<LocalMainPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalMainPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LocalMainPresenter> create(Provider<APPModel> mModelProvider) {
    return new LocalMainPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LocalMainPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LocalMainPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
