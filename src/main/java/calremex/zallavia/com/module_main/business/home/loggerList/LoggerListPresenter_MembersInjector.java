/*
 * Sets the injected mModel field of an existing LoggerListPresenter. injectMembers takes the value
 * from the provider on each call, while the static injectMModel assigns a given model directly and
 * is also what the factory calls.
 */
package calremex.zallavia.com.module_main.business.home.loggerList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class LoggerListPresenter_MembersInjector implements MembersInjector<LoggerListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public LoggerListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<LoggerListPresenter> create(Provider<APPModel> mModelProvider) {
    return new LoggerListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(LoggerListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(LoggerListPresenter instance, APPModel mModel) {
    // This is a direct field write, which works because mModel is package-private and this class
    // is in the same package.
    instance.mModel = mModel;
  }
}
