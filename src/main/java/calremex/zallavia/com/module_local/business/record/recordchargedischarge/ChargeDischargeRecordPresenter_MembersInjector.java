/*
 * Sets a ChargeDischargeRecordPresenter's mModel from the provider, either for an existing
 * instance through injectMembers or directly through injectMModel.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ChargeDischargeRecordPresenter_MembersInjector
        implements MembersInjector<ChargeDischargeRecordPresenter> {
    private final Provider<APPModel> mModelProvider;

    public ChargeDischargeRecordPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<ChargeDischargeRecordPresenter> create(
            Provider<APPModel> mModelProvider) {
        return new ChargeDischargeRecordPresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(ChargeDischargeRecordPresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    /**
     * Writes the package-private field directly, which works because this class is in the same
     * package as the presenter.
     */
    public static void injectMModel(ChargeDischargeRecordPresenter instance, APPModel mModel) {
        instance.mModel = mModel;
    }
}
