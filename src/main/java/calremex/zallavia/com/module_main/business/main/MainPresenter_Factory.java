/*
 * Produces MainPresenter instances for injection. get() and provideInstance create a new presenter
 * through the no-argument constructor, then set its model field from the provider.
 * newMainPresenter returns a presenter whose model is not yet set.
 */
package calremex.zallavia.com.module_main.business.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<APPModel> mModelProvider;

  public MainPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public MainPresenter get() {
    // Each call builds a separate presenter and asks the provider for a model again.
    return provideInstance(mModelProvider);
  }

  public static MainPresenter provideInstance(Provider<APPModel> mModelProvider) {
    MainPresenter instance = new MainPresenter();
    // Model injection happens after construction, so mModel is null inside the MainPresenter
    // constructor.
    MainPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static MainPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new MainPresenter_Factory(mModelProvider);
  }

  /** Proxies {@link MainPresenter#MainPresenter()}. */
  public static MainPresenter newMainPresenter() {
    return new MainPresenter();
  }
}
