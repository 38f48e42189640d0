/*
 * Builds MinePresenter for Dagger by constructing it, then injecting mModel through
 * MinePresenter_MembersInjector's static step. Factory and injector therefore assign the field the
 * same way.
 */
package calremex.zallavia.com.module_main.business.mine;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

/**
 * Dagger factory for MinePresenter: it calls the empty constructor, then injects mModel.
 */
public final class MinePresenter_Factory implements Factory<MinePresenter> {
  /**
   * Queried once for each presenter built.
   */
  private final Provider<APPModel> mModelProvider;

  public MinePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public MinePresenter get() {
    // Each get() makes a new presenter; scoping is done by the component, not by this factory.
    return provideInstance(mModelProvider);
  }

  public static MinePresenter provideInstance(Provider<APPModel> mModelProvider) {
    MinePresenter instance = new MinePresenter();
    // Must follow construction; until then mModel is null, and detachView would throw on it.
    MinePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static MinePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new MinePresenter_Factory(mModelProvider);
  }

  /**
   * Returns a presenter with mModel still null, so a caller must inject it before use.
   */
  public static MinePresenter newMinePresenter() {
    return new MinePresenter();
  }
}
