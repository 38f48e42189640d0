/*
 * Builds EditMobilePresenter instances. get delegates to provideInstance, which calls the
 * no-argument constructor and then sets mModel from the provider. Each get therefore yields a new
 * presenter with the model injected.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class EditMobilePresenter_Factory implements Factory<EditMobilePresenter> {
  private final Provider<APPModel> mModelProvider;

  public EditMobilePresenter_Factory(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  @Override
  public EditMobilePresenter get() {
    return provideInstance(mModelProvider);
  }

  public static EditMobilePresenter provideInstance(Provider<APPModel> mModelProvider) {
    EditMobilePresenter instance = new EditMobilePresenter();
    EditMobilePresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
    return instance;
  }

  public static EditMobilePresenter_Factory create(Provider<APPModel> mModelProvider) {
    return new EditMobilePresenter_Factory(mModelProvider);
  }

  /**
   * Unlike provideInstance, this leaves mModel unset.
   */
  public static EditMobilePresenter newEditMobilePresenter() {
    return new EditMobilePresenter();
  }
}
