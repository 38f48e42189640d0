/*
 * Sets a presenter's mModel field from the APPModel provider. injectMModel is static, so the
 * factory can assign the model right after construction. injectMembers does the same for an
 * existing instance, taking a value from the provider on each call.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class SetParamListPresenter_MembersInjector implements MembersInjector<SetParamListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public SetParamListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<SetParamListPresenter> create(Provider<APPModel> mModelProvider) {
    return new SetParamListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(SetParamListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(SetParamListPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
