/*
 * Sets LoggerPresenter's mModel from an APPModel provider. injectMembers asks the provider on
 * every call, and the static injectMModel is the same assignment LoggerPresenter_Factory uses when
 * it builds a presenter.
 */
package calremex.zallavia.com.module_local.business.logger;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LoggerPresenter_MembersInjector implements MembersInjector<LoggerPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LoggerPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LoggerPresenter> create(Provider<APPModel> mModelProvider) {
    return new LoggerPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LoggerPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LoggerPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
