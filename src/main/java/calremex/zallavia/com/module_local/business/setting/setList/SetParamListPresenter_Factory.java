/*
 * Creates SetParamListPresenter instances for Dagger: get and provideInstance build a presenter
 * with the no-argument constructor, then set its mModel from the model provider.
 * newSetParamListPresenter returns a presenter with no model set, so its caller must inject the
 * model.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetParamListPresenter_Factory implements Factory<SetParamListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetParamListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public SetParamListPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static SetParamListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    SetParamListPresenter instance = new SetParamListPresenter();
    SetParamListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static SetParamListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new SetParamListPresenter_Factory(mModelProvider);
  }

  public static SetParamListPresenter newSetParamListPresenter() {
    return new SetParamListPresenter();
  }
}
