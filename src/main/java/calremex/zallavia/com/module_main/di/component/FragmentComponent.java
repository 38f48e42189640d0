/*
 * Declares the fragment-level injection graph: it takes shared bindings from AppComponent, adds
 * FragmentModule, and offers one inject method for each fragment type listed here plus an Activity
 * accessor. An AppComponent must be supplied when the component is built, before any inject call.
 */
package calremex.zallavia.com.module_main.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_main.business.alarm.AlarmFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email.ForgetPwdEmailFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type.ForgetPwdTypeFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile.ForgetPwdMobileFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password.ForgetPwdPasswordFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin.ForgetPwdPinFragment;
import calremex.zallavia.com.module_main.business.home.HomeFragment;
import calremex.zallavia.com.module_main.business.home.deviceSet.setList.DeviceSetListFragment;
import calremex.zallavia.com.module_main.business.home.deviceSet.timeSet.DeviceTimeSetFragment;
import calremex.zallavia.com.module_main.business.mine.MineFragment;
import calremex.zallavia.com.module_main.di.module.FragmentModule;

/**
 * Bindings marked with FragmentScope are created once per instance of this component. Fragments
 * injected by the same instance share them, while a new instance gets fresh ones.
 */
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
@FragmentScope
public interface FragmentComponent {
    Activity getActivity();

    /**
     * The overload is picked by the static parameter type, so a subclass passed here gets only the
     * members of the listed class injected.
     */
    void inject(AlarmFragment alarmFragment);

    void inject(ForgetPwdEmailFragment forgetPwdEmailFragment);

    void inject(ForgetPwdTypeFragment forgetPwdFragment);

    void inject(ForgetPwdMobileFragment forgetPwdMobileFragment);

    void inject(ForgetPwdPasswordFragment forgetPwdFragment);

    void inject(ForgetPwdPinFragment forgetPwdPinFragment);

    void inject(HomeFragment overViewFragment);

    void inject(DeviceSetListFragment setListFragment);

    void inject(DeviceTimeSetFragment timeSetFragment);

    void inject(MineFragment mineFragment);
}
