/*
 * Fills LocalLoginPresenter's package-private mModel. injectMembers takes an APPModel from the
 * provider and passes it to the static injectMModel, which the factory also calls directly; the
 * direct field write requires this class to sit in the presenter's package.
 */
package calremex.zallavia.com.module_local.business.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalLoginPresenter_MembersInjector
    implements MembersInjector<LocalLoginPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalLoginPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LocalLoginPresenter> create(Provider<APPModel> mModelProvider) {
    return new LocalLoginPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LocalLoginPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LocalLoginPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
