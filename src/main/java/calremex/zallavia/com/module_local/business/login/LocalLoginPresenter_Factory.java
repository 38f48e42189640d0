/*
 * Builds LocalLoginPresenter instances. get() calls the no-argument constructor and then sets
 * mModel from the APPModel provider. newLocalLoginPresenter skips that step and leaves mModel
 * unset.
 */
package calremex.zallavia.com.module_local.business.login;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LocalLoginPresenter_Factory implements Factory<LocalLoginPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LocalLoginPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LocalLoginPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LocalLoginPresenter provideInstance(Provider<APPModel> mModelProvider) {
    // Field injection comes after construction, so the presenter's constructor must not touch
    // mModel.
    LocalLoginPresenter instance = new LocalLoginPresenter();
    LocalLoginPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LocalLoginPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LocalLoginPresenter_Factory(mModelProvider);
  }

  public static LocalLoginPresenter newLocalLoginPresenter() {
    return new LocalLoginPresenter();
  }
}
