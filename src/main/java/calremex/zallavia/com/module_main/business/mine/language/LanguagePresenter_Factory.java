/*
 * Dagger factory for LanguagePresenter. get and provideInstance construct it with the no-argument
 * constructor and then set mModel from the provider. newLanguagePresenter returns one whose mModel
 * stays null.
 */
package calremex.zallavia.com.module_main.business.mine.language;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class LanguagePresenter_Factory implements Factory<LanguagePresenter> {
  private final Provider<APPModel> mModelProvider;

  public LanguagePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LanguagePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LanguagePresenter provideInstance(Provider<APPModel> mModelProvider) {
    LanguagePresenter instance = new LanguagePresenter();
    // The model is a field, not a constructor argument, so it is assigned after construction
    // through the shared static setter.
    LanguagePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LanguagePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LanguagePresenter_Factory(mModelProvider);
  }

  public static LanguagePresenter newLanguagePresenter() {
    return new LanguagePresenter();
  }
}
