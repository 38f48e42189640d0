/*
 * Sets the presenter's injected model field from a provider. This happens either on a given
 * instance through injectMembers or directly through the static helper the factory uses.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class InverterListPresenter_MembersInjector implements MembersInjector<InverterListPresenter> {
  private final Provider<APPModel> mModelProvider;

  public InverterListPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<InverterListPresenter> create(Provider<APPModel> mModelProvider) {
    return new InverterListPresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(InverterListPresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(InverterListPresenter instance, APPModel mModel) {
    // Writes the package-private field directly, so this class must stay in the presenter's
    // package.
    instance.mModel = mModel;
  }
}
