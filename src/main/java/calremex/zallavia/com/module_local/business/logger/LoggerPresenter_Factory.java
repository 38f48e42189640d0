/*
 * Dagger factory for LoggerPresenter: get builds a new presenter on each call and sets its mModel
 * from the APPModel provider through LoggerPresenter_MembersInjector. newLoggerPresenter returns
 * one without mModel, which must be set before any read.
 */
package calremex.zallavia.com.module_local.business.logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class LoggerPresenter_Factory implements Factory<LoggerPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LoggerPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LoggerPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LoggerPresenter provideInstance(Provider<APPModel> mModelProvider) {
    LoggerPresenter instance = new LoggerPresenter();
    LoggerPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LoggerPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LoggerPresenter_Factory(mModelProvider);
  }

  public static LoggerPresenter newLoggerPresenter() {
    return new LoggerPresenter();
  }
}
