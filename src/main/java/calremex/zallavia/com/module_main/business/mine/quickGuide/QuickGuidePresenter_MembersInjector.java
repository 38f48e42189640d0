/*
 * Sets QuickGuidePresenter's mModel from a provider. injectMembers fetches a model and passes it
 * to injectMModel, which the factory also calls directly.
 */
package calremex.zallavia.com.module_main.business.mine.quickGuide;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

@SuppressWarnings("WeakerAccess")
public final class QuickGuidePresenter_MembersInjector implements MembersInjector<QuickGuidePresenter> {
  private final Provider<APPModel> mModelProvider;

  public QuickGuidePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<QuickGuidePresenter> create(Provider<APPModel> mModelProvider) {
    return new QuickGuidePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(QuickGuidePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(QuickGuidePresenter instance, APPModel mModel) {
    // Writes the field directly, which works because mModel is package-private and this class is
    // in the same package.
    instance.mModel = mModel;
  }
}
