/*
 * Assigns MainPresenter's mModel field on an instance that already exists, taking the value from
 * an APPModel provider. The field is package-private, which lets this same-package class write it
 * directly. The static injectMModel is the path MainPresenter_Factory uses.
 */
package calremex.zallavia.com.module_main.business.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class MainPresenter_MembersInjector implements MembersInjector<MainPresenter> {
  private final Provider<APPModel> mModelProvider;

  public MainPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<MainPresenter> create(Provider<APPModel> mModelProvider) {
    return new MainPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(MainPresenter instance) {
    // Asks the provider for the model on each call instead of caching one.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(MainPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
