/*
 * Dagger factory for ParamListPresenter. get and provideInstance construct a presenter with the
 * no-argument constructor and then fill its mModel field from the APPModel provider.
 * newParamListPresenter returns an instance whose mModel is still unset.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ParamListPresenter_Factory implements Factory<ParamListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ParamListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ParamListPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static ParamListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ParamListPresenter instance = new ParamListPresenter();
    // Field injection follows construction because mModel is a field, not a constructor argument.
    ParamListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ParamListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ParamListPresenter_Factory(mModelProvider);
  }

  public static ParamListPresenter newParamListPresenter() {
    return new ParamListPresenter();
  }
}
