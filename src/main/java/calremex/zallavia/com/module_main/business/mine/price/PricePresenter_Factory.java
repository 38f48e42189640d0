/*
 * Builds PricePresenter instances. get and provideInstance construct one and set mModel from the
 * provider through PricePresenter_MembersInjector. newPricePresenter only calls the constructor
 * and leaves mModel null. create wraps a provider in a new factory.
 */
package calremex.zallavia.com.module_main.business.mine.price;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class PricePresenter_Factory implements Factory<PricePresenter> {
  private final Provider<APPModel> mModelProvider;

  public PricePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public PricePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static PricePresenter provideInstance(Provider<APPModel> mModelProvider) {
    PricePresenter instance = new PricePresenter();
    PricePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static PricePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new PricePresenter_Factory(mModelProvider);
  }

  public static PricePresenter newPricePresenter() {
    return new PricePresenter();
  }
}
