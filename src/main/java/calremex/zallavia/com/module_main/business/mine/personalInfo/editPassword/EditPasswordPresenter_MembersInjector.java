/*
 * Injects the APPModel dependency into an existing EditPasswordPresenter by assigning its mModel
 * field from a provider.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class EditPasswordPresenter_MembersInjector implements MembersInjector<EditPasswordPresenter> {
    private final Provider<APPModel> mModelProvider;

    public EditPasswordPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<EditPasswordPresenter> create(Provider<APPModel> mModelProvider) {
        return new EditPasswordPresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(EditPasswordPresenter instance) {
        injectMModel(instance, this.mModelProvider.get());
    }

    public static void injectMModel(EditPasswordPresenter instance, APPModel mModel) {
        // Writes the field directly, so mModel must stay non-private and this class must stay in
        // the presenter's package.
        instance.mModel = mModel;
    }
}
