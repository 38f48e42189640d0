/*
 * Builds PersonInfoPresenter instances for Dagger: the no-argument constructor runs first, then
 * the APPModel taken from the provider is written into the presenter's field. get makes a new
 * presenter on every call, because this factory keeps no instance of its own.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PersonInfoPresenter_Factory implements Factory<PersonInfoPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PersonInfoPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public PersonInfoPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static PersonInfoPresenter provideInstance(Provider<APPModel> mModelProvider) {
    // The model is set after construction, matching the field injection the presenter declares.
    PersonInfoPresenter instance = new PersonInfoPresenter();
    PersonInfoPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static PersonInfoPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new PersonInfoPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter whose mModel is still null, so it must be injected before any method that
   * uses the model.
   */
  public static PersonInfoPresenter newPersonInfoPresenter() {
    return new PersonInfoPresenter();
  }
}
