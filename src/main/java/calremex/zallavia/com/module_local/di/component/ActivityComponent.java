/*
 * Declares the activity-level Dagger component. It takes application-wide objects from
 * AppComponent and the Activity binding from ActivityModule, and it lists each activity type that
 * can be handed to it for member injection. A caller builds one component and then calls the
 * matching inject overload on the activity.
 */
package calremex.zallavia.com.module_local.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_local.business.entertype.EnterCmdTypeActivity;
import calremex.zallavia.com.module_local.business.home.runParam.RunParamActivity;
import calremex.zallavia.com.module_local.business.input.LocalEditActivity;
import calremex.zallavia.com.module_local.business.logger.LoggerActivity;
import calremex.zallavia.com.module_local.business.login.LocalLoginActivity;
import calremex.zallavia.com.module_local.business.main.LocalMainActivity;
import calremex.zallavia.com.module_local.business.record.recordList.LocalRecordListActivity;
import calremex.zallavia.com.module_local.business.record.recordchargedischarge.ChargeDischargeRecordActivity;
import calremex.zallavia.com.module_local.business.scanner.ScannerActivity;
import calremex.zallavia.com.module_local.business.setting.blockEdit.SetBlockEditActivity;
import calremex.zallavia.com.module_local.business.setting.byteEdit.SetByteEditActivity;
import calremex.zallavia.com.module_local.business.upgrade.LocalUpgradeActivity;
import calremex.zallavia.com.module_local.business.wifi.wifi_sixin.WifiSixinActivity;
import calremex.zallavia.com.module_local.business.wifi.wifi_yilian.WifiYilianActivity;
import calremex.zallavia.com.module_local.di.module.ActivityModule;

/**
 * ActivityScope ties scoped bindings to one component instance, so anything cached under it, such
 * as the Activity, lives as long as the component that built it.
 */
@ActivityScope
@Component(dependencies = AppComponent.class,
    modules = ActivityModule.class)
public interface ActivityComponent {

  /**
   * Exposes the Activity bound by ActivityModule to callers and dependent components.
   */
  Activity getActivity();

  /**
   * Dagger picks the overload by the argument's static type, so a subclass of a listed activity
   * receives only the members of its listed superclass.
   */
  void inject(LoggerActivity loggerPresenter);
  void inject(WifiYilianActivity wifiYilianPresenter);
  void inject(WifiSixinActivity wifiSixinPresenter);
  void inject(LocalLoginActivity loginPresenter);
  void inject(LocalMainActivity localMainPresenter);
  void inject(RunParamActivity runParamActivity);
  void inject(ScannerActivity scannerActivity);
  void inject(SetBlockEditActivity setBlockEditActivity);
  void inject(SetByteEditActivity setByteEditActivity);
  void inject(LocalEditActivity localEditActivity);
  void inject(LocalRecordListActivity localRecordListActivity);
  void inject(LocalUpgradeActivity localUpgradeActivity);
  void inject(ChargeDischargeRecordActivity chargeDischargeRecordActivity);
  void inject(EnterCmdTypeActivity enterCmdTypeActivity);
}
