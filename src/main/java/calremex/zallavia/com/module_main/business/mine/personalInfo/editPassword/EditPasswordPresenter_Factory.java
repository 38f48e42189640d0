/*
 * Builds EditPasswordPresenter instances for Dagger. get() creates a presenter and fills its
 * mModel field from the APPModel provider through EditPasswordPresenter_MembersInjector.
 */
package calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

public final class EditPasswordPresenter_Factory implements Factory<EditPasswordPresenter> {
    private final Provider<APPModel> mModelProvider;

    public EditPasswordPresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public EditPasswordPresenter get() {
        // Each call constructs a new presenter and asks the provider for an APPModel again.
        return provideInstance(mModelProvider);
    }

    public static EditPasswordPresenter provideInstance(Provider<APPModel> mModelProvider) {
        EditPasswordPresenter instance = new EditPasswordPresenter();
        EditPasswordPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static EditPasswordPresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new EditPasswordPresenter_Factory(mModelProvider);
    }

    /**
     * Returns a presenter whose mModel is still null, so mModel must be injected before the
     * presenter is used.
     */
    public static EditPasswordPresenter newEditPasswordPresenter() {
        return new EditPasswordPresenter();
    }
}
