/*
 * Builds ChargeDischargeRecordPresenter for Dagger: each get() creates a new instance with the
 * no-argument constructor and then sets its mModel from the provider through the members injector.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_local.model.APPModel;

public final class ChargeDischargeRecordPresenter_Factory
        implements Factory<ChargeDischargeRecordPresenter> {
    private final Provider<APPModel> mModelProvider;

    public ChargeDischargeRecordPresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public ChargeDischargeRecordPresenter get() {
        return provideInstance(mModelProvider);
    }

    public static ChargeDischargeRecordPresenter provideInstance(
            Provider<APPModel> mModelProvider) {
        ChargeDischargeRecordPresenter instance = new ChargeDischargeRecordPresenter();
        ChargeDischargeRecordPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static ChargeDischargeRecordPresenter_Factory create(
            Provider<APPModel> mModelProvider) {
        return new ChargeDischargeRecordPresenter_Factory(mModelProvider);
    }

    /**
     * Returns a presenter without mModel set, so the caller must inject it before any load runs.
     */
    public static ChargeDischargeRecordPresenter newChargeDischargeRecordPresenter() {
        return new ChargeDischargeRecordPresenter();
    }
}
