/*
 * Members injector for ParamKeyPresenter. It holds an APPModel provider and, through injectMembers
 * or the static injectMModel, writes a model into the presenter's package-visible mModel field.
 */
package calremex.zallavia.com.module_local.business.home.keyParam;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ParamKeyPresenter_MembersInjector
    implements MembersInjector<ParamKeyPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ParamKeyPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ParamKeyPresenter> create(Provider<APPModel> mModelProvider) {
    return new ParamKeyPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ParamKeyPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * The static form lets the factory set the field on an instance it has just built, without
   * creating an injector object.
   */
  public static void injectMModel(ParamKeyPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
