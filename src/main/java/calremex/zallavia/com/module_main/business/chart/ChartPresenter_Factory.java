/*
 * A Dagger factory that builds ChartPresenter with its no-argument constructor and then sets its
 * mModel field from the provider through ChartPresenter_MembersInjector.
 */
package calremex.zallavia.com.module_main.business.chart;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ChartPresenter_Factory implements Factory<ChartPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ChartPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ChartPresenter get() {
    // Each call builds a new presenter and asks the provider again for the model.
    return provideInstance(mModelProvider);
  }

  public static ChartPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ChartPresenter instance = new ChartPresenter();
    ChartPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ChartPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ChartPresenter_Factory(mModelProvider);
  }

  /**
   * The presenter comes back with mModel still null; it must be injected before use, because
   * detachView and every request dereference it.
   */
  public static ChartPresenter newChartPresenter() {
    return new ChartPresenter();
  }
}
