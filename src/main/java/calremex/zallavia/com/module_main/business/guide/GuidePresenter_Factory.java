/*
 * Makes GuidePresenter instances for Dagger. get() calls provideInstance, which constructs the
 * presenter and then injects mModel via GuidePresenter_MembersInjector, so mModel is unset inside
 * the constructor.
 */
package calremex.zallavia.com.module_main.business.guide;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class GuidePresenter_Factory implements Factory<GuidePresenter> {
  private final Provider<APPModel> mModelProvider;

  public GuidePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public GuidePresenter get() {
    return provideInstance(mModelProvider);
  }

  /**
   * Takes a new value from mModelProvider for each presenter it creates.
   */
  public static GuidePresenter provideInstance(Provider<APPModel> mModelProvider) {
    GuidePresenter instance = new GuidePresenter();
    GuidePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static GuidePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new GuidePresenter_Factory(mModelProvider);
  }

  /**
   * Leaves mModel null; injection is up to the caller.
   */
  public static GuidePresenter newGuidePresenter() {
    return new GuidePresenter();
  }
}
