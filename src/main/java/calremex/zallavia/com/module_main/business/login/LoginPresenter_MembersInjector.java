/*
 * Fills a login presenter's model field after construction, either from the stored provider or
 * from a model passed in directly.
 */
package calremex.zallavia.com.module_main.business.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LoginPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LoginPresenter> create(Provider<APPModel> mModelProvider) {
    return new LoginPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LoginPresenter instance, APPModel mModel) {
    // This direct assignment works because the field is package-private and this class is in the
    // same package; each injectMembers call asks the provider again.
    instance.mModel = mModel;
  }
}
