/*
 * Builds LoggerListPresenter instances for Dagger. get creates a presenter with its no-argument
 * constructor and then sets mModel through the members injector, so each call asks the provider
 * for an APPModel and returns a new presenter.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class LoggerListPresenter_Factory implements Factory<LoggerListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LoggerListPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public LoggerListPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static LoggerListPresenter provideInstance(Provider<APPModel> mModelProvider) {
    LoggerListPresenter instance = new LoggerListPresenter();
    LoggerListPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static LoggerListPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new LoggerListPresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter with mModel unset; it must be injected before any load runs.
   */
  public static LoggerListPresenter newLoggerListPresenter() {
    return new LoggerListPresenter();
  }
}
