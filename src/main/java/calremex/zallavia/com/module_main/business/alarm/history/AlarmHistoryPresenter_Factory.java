/*
 * Builds AlarmHistoryPresenter instances for Dagger. get creates a presenter with the no-argument
 * constructor and then sets mModel through the members injector, taking a value from the provider
 * on each call. create wraps a provider in a factory, while newAlarmHistoryPresenter returns a
 * presenter whose model has not been injected.
 */
package calremex.zallavia.com.module_main.business.alarm.history;

import dagger.internal.Factory;

import javax.inject.Provider;

import calremex.zallavia.com.module_main.model.APPModel;

/**
 * 历史告警Presenter的工厂
 */
public final class AlarmHistoryPresenter_Factory implements Factory<AlarmHistoryPresenter> {
    private final Provider<APPModel> mModelProvider;

    public AlarmHistoryPresenter_Factory(Provider<APPModel> mModelProvider) {
        this.mModelProvider = mModelProvider;
    }

    @Override
    public AlarmHistoryPresenter get() {
        return provideInstance(mModelProvider);
    }

    public static AlarmHistoryPresenter provideInstance(Provider<APPModel> mModelProvider) {
        AlarmHistoryPresenter instance = new AlarmHistoryPresenter();
        // mModel is a field, not a constructor argument, so it can only be set after the presenter
        // is constructed.
        AlarmHistoryPresenter_MembersInjector.injectMModel(instance, mModelProvider.get());
        return instance;
    }

    public static AlarmHistoryPresenter_Factory create(Provider<APPModel> mModelProvider) {
        return new AlarmHistoryPresenter_Factory(mModelProvider);
    }

    public static AlarmHistoryPresenter newAlarmHistoryPresenter() {
        // The presenter returned here has a null mModel until injectMModel is called on it.
        return new AlarmHistoryPresenter();
    }
}
