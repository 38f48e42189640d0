/*
 * Builds QuickGuidePresenter instances for the dependency graph. get and provideInstance create a
 * new presenter on each call, then set its mModel from the provider through
 * QuickGuidePresenter_MembersInjector. newQuickGuidePresenter only runs the constructor and leaves
 * mModel null.
 */
package calremex.zallavia.com.module_main.business.mine.quickGuide;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

@SuppressWarnings("all")
public final class QuickGuidePresenter_Factory implements Factory<QuickGuidePresenter> {
  private final Provider<APPModel> mModelProvider;

  public QuickGuidePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public QuickGuidePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static QuickGuidePresenter provideInstance(Provider<APPModel> mModelProvider) {
    // The constructor runs first and field injection second, since mModel cannot be set before the
    // object exists.
    QuickGuidePresenter instance = new QuickGuidePresenter();
    QuickGuidePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static QuickGuidePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new QuickGuidePresenter_Factory(mModelProvider);
  }

  public static QuickGuidePresenter newQuickGuidePresenter() {
    return new QuickGuidePresenter();
  }
}
