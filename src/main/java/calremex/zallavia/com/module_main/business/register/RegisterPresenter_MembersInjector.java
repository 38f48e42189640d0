/*
 * Sets RegisterPresenter's mModel field, which is package-visible, so this class shares its
 * package. injectMembers fetches a model from the provider on each call, while the static
 * injectMModel assigns a given model and is what the factory uses right after construction.
 */
package calremex.zallavia.com.module_main.business.register;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class RegisterPresenter_MembersInjector implements MembersInjector<RegisterPresenter> {
  private final Provider<APPModel> mModelProvider;

  public RegisterPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<RegisterPresenter> create(Provider<APPModel> mModelProvider) {
      return new RegisterPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(RegisterPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(RegisterPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
