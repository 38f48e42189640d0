/*
 * Dagger members injector that assigns LanguagePresenter.mModel from the provider on each
 * injectMembers call. Its static injectMModel is reused by the factory so both paths set the model
 * alike.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class LanguagePresenter_MembersInjector implements MembersInjector<LanguagePresenter> {
  private final Provider<APPModel> mModelProvider;

  public LanguagePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LanguagePresenter> create(Provider<APPModel> mModelProvider) {
    return new LanguagePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LanguagePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LanguagePresenter instance, APPModel mModel) {
    // Direct write to a package-private field, so this class has to stay in the presenter's
    // package.
    instance.mModel = mModel;
  }
}
