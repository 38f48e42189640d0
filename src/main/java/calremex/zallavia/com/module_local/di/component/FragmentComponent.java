/*
 * Declares the contract for the fragment-scoped graph that DaggerFragmentComponent implements. It
 * takes bindings from FragmentModule and from what AppComponent exposes, returns the Activity, and
 * offers one inject method per fragment type that fills in that fragment's presenter.
 */
package calremex.zallavia.com.module_local.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_local.business.alarm.LocalAlarmFragment;
import calremex.zallavia.com.module_local.business.home.LocalHomeFragment;
import calremex.zallavia.com.module_local.business.home.baseParam.ParamBaseFragment;
import calremex.zallavia.com.module_local.business.home.keyParam.ParamKeyFragment;
import calremex.zallavia.com.module_local.business.home.paramList.ParamListFragment;
import calremex.zallavia.com.module_local.business.record.LocalRecordFragment;
import calremex.zallavia.com.module_local.business.setting.LocalSettingFragment;
import calremex.zallavia.com.module_local.business.setting.curvetime.SetCurveTimeFragment;
import calremex.zallavia.com.module_local.business.setting.setList.SetParamListFragment;
import calremex.zallavia.com.module_local.business.setting.timeEdit.SetTimeEditFragment;
import calremex.zallavia.com.module_local.di.module.FragmentModule;

/**
 * FragmentScope ties scoped bindings to one component instance, which is why the implementation
 * memoizes the activity and the presenters.
 */
@FragmentScope
@Component(modules = FragmentModule.class,dependencies = AppComponent.class)
public interface FragmentComponent {

    Activity getActivity();

    /**
     * Each overload takes a concrete fragment type, and a call binds to the overload that matches
     * the argument's declared type.
     */
    void inject(LocalHomeFragment homeFragment);

    void inject(LocalAlarmFragment alarmFragment);

    void inject(LocalSettingFragment settingFragment);

    void inject(LocalRecordFragment recordFragment);

    void inject(ParamBaseFragment baseFragment);

    void inject(ParamKeyFragment keyFragment);

    void inject(ParamListFragment listFragment);

    void inject(SetParamListFragment setParamListFragment);

    void inject(SetTimeEditFragment timeEditFragment);

    void inject(SetCurveTimeFragment curveTimeFragment);
}
