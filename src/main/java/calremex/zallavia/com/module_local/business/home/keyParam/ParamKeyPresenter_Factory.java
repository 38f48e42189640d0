/*
 * Dagger factory for ParamKeyPresenter. get and provideInstance build a presenter with the
 * no-argument constructor and then fill its mModel field from the APPModel provider.
 * newParamKeyPresenter returns an instance whose mModel is still unset.
 */
package calremex.zallavia.com.module_local.business.home.keyParam;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ParamKeyPresenter_Factory implements Factory<ParamKeyPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ParamKeyPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ParamKeyPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static ParamKeyPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ParamKeyPresenter instance = new ParamKeyPresenter();
    // Field injection follows construction because mModel is a field, not a constructor argument.
    ParamKeyPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ParamKeyPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ParamKeyPresenter_Factory(mModelProvider);
  }

  public static ParamKeyPresenter newParamKeyPresenter() {
    return new ParamKeyPresenter();
  }
}
