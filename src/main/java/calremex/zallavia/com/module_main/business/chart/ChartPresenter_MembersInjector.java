/*
 * Assigns ChartPresenter's mModel field from a Provider, both for Dagger member injection and for
 * ChartPresenter_Factory. The field must stay non-private for this direct assignment from another
 * class to compile.
 */
package calremex.zallavia.com.module_main.business.chart;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ChartPresenter_MembersInjector implements MembersInjector<ChartPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ChartPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<ChartPresenter> create(Provider<APPModel> mModelProvider) {
    return new ChartPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(ChartPresenter instance) {
    // Each injection asks the provider for the model again.
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(ChartPresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
