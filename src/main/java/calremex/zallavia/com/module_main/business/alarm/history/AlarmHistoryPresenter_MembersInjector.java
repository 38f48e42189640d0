/*
 * Sets the APPModel field on an existing AlarmHistoryPresenter. injectMembers takes a model from
 * the provider and passes it to the static injectMModel, which the factory also calls directly.
 */
package calremex.zallavia.com.module_main.business.alarm.history;

import dagger.MembersInjector;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

/**
 * 历史告警Presenter的成员注入器
 */
public final class AlarmHistoryPresenter_MembersInjector implements MembersInjector<AlarmHistoryPresenter> {
    private final Provider<APPModel> mModelProvider;

    public AlarmHistoryPresenter_MembersInjector(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    public static MembersInjector<AlarmHistoryPresenter> create(Provider<APPModel> mModelProvider) {
        return new AlarmHistoryPresenter_MembersInjector(mModelProvider);
    }

    @Override
    public void injectMembers(AlarmHistoryPresenter instance) {
        injectMModel(instance, mModelProvider.get());
    }

    /**
     * Writes the presenter's package-private field directly, so this class must stay in the
     * presenter's package.
     */
    public static void injectMModel(AlarmHistoryPresenter instance, APPModel mModel) {
        instance.mModel = mModel;
    }
}
