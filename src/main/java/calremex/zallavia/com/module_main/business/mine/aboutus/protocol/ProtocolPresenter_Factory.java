/*
 * Dagger factory for ProtocolPresenter. get and provideInstance build the presenter with the
 * no-argument constructor and then set mModel from the provider. newProtocolPresenter returns one
 * with mModel left null.
 */
package calremex.zallavia.com.module_main.business.mine.aboutus.protocol;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class ProtocolPresenter_Factory implements Factory<ProtocolPresenter> {
  private final Provider<APPModel> mModelProvider;

  public ProtocolPresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public ProtocolPresenter get() {
    return provideInstance(mModelProvider);
  }

  public static ProtocolPresenter provideInstance(Provider<APPModel> mModelProvider) {
    ProtocolPresenter instance = new ProtocolPresenter();
    // The model is a field rather than a constructor argument, so it can only be set after
    // construction, through the members injector's shared static setter.
    ProtocolPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static ProtocolPresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new ProtocolPresenter_Factory(mModelProvider);
  }

  public static ProtocolPresenter newProtocolPresenter() {
    return new ProtocolPresenter();
  }
}
