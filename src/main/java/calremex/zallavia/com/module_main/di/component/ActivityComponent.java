/*
 * Declares the activity-level injection graph. Each listed Activity is passed to its own inject
 * overload, which fills its injected fields from ActivityModule and from the bindings AppComponent
 * exposes. One component instance serves one activity scope: @ActivityScope bindings are shared by
 * everything injected through that instance and recreated for the next. A new Activity needs its
 * own overload here before it can be injected.
 */
package calremex.zallavia.com.module_main.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_main.business.alarm.alarmlist.AlarmListActivity;
import calremex.zallavia.com.module_main.business.alarm.history.AlarmHistoryActivity;
import calremex.zallavia.com.module_main.business.chart.ChartActivity;
import calremex.zallavia.com.module_main.business.forgetpassword.ForgetPasswordActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail.ForgetPwdEmailActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile.ForgetPwdMobileActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd.ForgetPwdNewPwdActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin.ForgetPwdPinActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype.ForgetPwdTypeActivity;
import calremex.zallavia.com.module_main.business.guide.GuideActivity;
import calremex.zallavia.com.module_main.business.home.InverterList.InverterListActivity;
import calremex.zallavia.com.module_main.business.home.device.DeviceActivity;
import calremex.zallavia.com.module_main.business.home.deviceList.DeviceListActivity;
import calremex.zallavia.com.module_main.business.home.deviceSet.DeviceSetActivity;
import calremex.zallavia.com.module_main.business.home.deviceSet.setEdit.DeviceSetEditActivity;
import calremex.zallavia.com.module_main.business.home.follow.FollowingActivity;
import calremex.zallavia.com.module_main.business.home.loggerList.LoggerListActivity;
import calremex.zallavia.com.module_main.business.home.plant.PlantActivity;
import calremex.zallavia.com.module_main.business.home.plantBuild.PlantBuildActivity;
import calremex.zallavia.com.module_main.business.home.plantInfo.PlantInfoActivity;
import calremex.zallavia.com.module_main.business.home.plantList.PlantListActivity;
import calremex.zallavia.com.module_main.business.login.LoginActivity;
import calremex.zallavia.com.module_main.business.main.MainActivity;
import calremex.zallavia.com.module_main.business.mine.aboutus.AboutUsActivity;
import calremex.zallavia.com.module_main.business.mine.aboutus.privacy.PrivacyActivity;
import calremex.zallavia.com.module_main.business.mine.aboutus.protocol.ProtocolActivity;
import calremex.zallavia.com.module_main.business.mine.language.LanguageActivity;
import calremex.zallavia.com.module_main.business.mine.personalInfo.PersonInfoActivity;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile.EditMobileActivity;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword.EditPasswordActivity;
import calremex.zallavia.com.module_main.business.mine.price.PriceActivity;
import calremex.zallavia.com.module_main.business.mine.quickGuide.QuickGuideActivity;
import calremex.zallavia.com.module_main.business.register.RegisterActivity;
import calremex.zallavia.com.module_main.di.module.ActivityModule;

/**
 * Only bindings that AppComponent exposes through its own methods are visible here. Anything else
 * these activities need must come from ActivityModule, or the graph fails to build.
 */
@ActivityScope
@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
public interface ActivityComponent {

    /**
     * Lets callers read the scoped Activity binding from a built component without injecting any
     * fields.
     */
    Activity getActivity();


    /**
     * Overloads are chosen by the argument's compile-time type. Pass each activity as its own
     * class: a subclass passed here receives only the members of the declared type.
     */
    void inject(AlarmListActivity activity);

    void inject(AlarmHistoryActivity activity);

    void inject(ChartActivity activity);

    /**
     * Two password-recovery flows are listed: ForgetPasswordActivity in one package and the five
     * forgetpwd activities below it, each with its own overload.
     */
    void inject(ForgetPasswordActivity activity);

    void inject(ForgetPwdEmailActivity activity);

    void inject(ForgetPwdMobileActivity activity);

    void inject(ForgetPwdNewPwdActivity activity);

    void inject(ForgetPwdPinActivity activity);

    void inject(ForgetPwdTypeActivity activity);

    void inject(GuideActivity activity);

    /**
     * Device, inverter, logger and plant screens under the home section, all sharing this one
     * activity graph.
     */
    void inject(InverterListActivity activity);

    void inject(DeviceActivity activity);

    void inject(DeviceListActivity activity);

    void inject(DeviceSetActivity activity);

    void inject(DeviceSetEditActivity activity);

    void inject(FollowingActivity activity);

    void inject(LoggerListActivity activity);

    void inject(PlantActivity activity);

    void inject(PlantBuildActivity activity);

    void inject(PlantInfoActivity activity);

    void inject(PlantListActivity activity);

    void inject(LoginActivity activity);

    void inject(MainActivity activity);

    /**
     * Screens under the mine section, including the about, language, profile-editing, price and
     * quick-guide pages.
     */
    void inject(AboutUsActivity activity);

    void inject(PrivacyActivity activity);

    void inject(ProtocolActivity activity);

    void inject(LanguageActivity activity);

    void inject(PersonInfoActivity activity);

    void inject(EditMobileActivity activity);

    void inject(EditPasswordActivity activity);

    void inject(PriceActivity activity);

    void inject(QuickGuideActivity activity);

    /**
     * The last overload. Another activity is supported by adding a further inject method beside
     * these, plus the matching import.
     */
    void inject(RegisterActivity activity);




}
