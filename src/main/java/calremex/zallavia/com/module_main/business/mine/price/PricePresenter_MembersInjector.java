/*
 * Sets PricePresenter's package-visible mModel field from a provider. injectMembers fetches the
 * model and passes it to the static injectMModel, which the factory also calls directly.
 */
package calremex.zallavia.com.module_main.business.mine.price;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PricePresenter_MembersInjector implements MembersInjector<PricePresenter> {
  private final Provider<APPModel> mModelProvider;

  public PricePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<PricePresenter> create(Provider<APPModel> mModelProvider) {
    return new PricePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(PricePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(PricePresenter instance, APPModel mModel) {
    instance.mModel = mModel;
  }
}
