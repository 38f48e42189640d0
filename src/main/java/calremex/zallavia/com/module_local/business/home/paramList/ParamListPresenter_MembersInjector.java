/*
 * Members injector for ParamListPresenter. It holds an APPModel provider and, through
 * injectMembers or the static injectMModel, writes a model into the presenter's package-visible
 * mModel field.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ParamListPresenter_MembersInjector
    implements MembersInjector<ParamListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ParamListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ParamListPresenter> create(Provider<APPModel> mModelProvider) {
    return new ParamListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ParamListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  /**
   * The static form lets the factory set the field on an instance it has just built, without
   * creating an injector object.
   */
  public static void injectMModel(ParamListPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
