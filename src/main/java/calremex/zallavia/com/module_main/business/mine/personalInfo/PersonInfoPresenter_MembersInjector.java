/*
 * Sets PersonInfoPresenter's injected APPModel field on an existing instance. injectMembers uses
 * the stored provider, and the static injectMModel takes a model from the caller.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PersonInfoPresenter_MembersInjector implements MembersInjector<PersonInfoPresenter> {
  private final Provider<APPModel> mModelProvider;

  public PersonInfoPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PersonInfoPresenter> create(Provider<APPModel> mModelProvider) {
    return new PersonInfoPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(PersonInfoPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(PersonInfoPresenter instance, APPModel mModel) {
    // A direct field write, so mModel cannot be private and this class has to sit in the
    // presenter's package.
    instance.mModel = mModel;
  }
}
