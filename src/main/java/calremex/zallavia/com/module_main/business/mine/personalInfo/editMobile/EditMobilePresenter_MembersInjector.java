/*
 * Fills the presenter's mModel field from an APPModel provider. injectMembers and the static
 * injectMModel both assign it directly, and the factory uses the static form right after
 * construction.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class EditMobilePresenter_MembersInjector implements MembersInjector<EditMobilePresenter> {
  private final Provider<APPModel> mModelProvider;

  public EditMobilePresenter_MembersInjector(Provider<APPModel> mModelProvider) {
    this.mModelProvider = mModelProvider;
  }

  public static MembersInjector<EditMobilePresenter> create(Provider<APPModel> mModelProvider) {
    return new EditMobilePresenter_MembersInjector(mModelProvider);
  }

  @Override
  public void injectMembers(EditMobilePresenter instance) {
    injectMModel(instance, mModelProvider.get());
  }

  public static void injectMModel(EditMobilePresenter instance, APPModel mModel) {
    // Writes the package-visible field directly, which is why this class shares the presenter's
    // package.
    instance.mModel = mModel;
  }
}
