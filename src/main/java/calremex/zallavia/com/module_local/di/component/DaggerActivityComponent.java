/*
 * Implements ActivityComponent. The Builder collects an ActivityModule and an AppComponent, and
 * the constructor runs initialize once to build a provider graph. Each inject call later takes a
 * presenter from that graph and passes it to MVPActivity_MembersInjector. Data flows from
 * AppComponent to the repository manager, then to the remote and HTTP models, then to APPModel,
 * and then to one presenter per activity type. The presenter and Activity providers are wrapped in
 * DoubleCheck, so each is built on first use and then reused for the life of this component. The
 * model factories are not wrapped, and LocalEditActivity and ScannerActivity receive nothing.
 */
package calremex.zallavia.com.module_local.di.component;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.integration.IRepositoryManager;

import calremex.zallavia.com.module_local.business.entertype.EnterCmdTypeActivity;
import calremex.zallavia.com.module_local.business.entertype.EnterCmdTypePresenter;
import calremex.zallavia.com.module_local.business.entertype.EnterCmdTypePresenter_Factory;
import calremex.zallavia.com.module_local.business.home.runParam.RunParamActivity;
import calremex.zallavia.com.module_local.business.home.runParam.RunParamPresenter;
import calremex.zallavia.com.module_local.business.home.runParam.RunParamPresenter_Factory;
import calremex.zallavia.com.module_local.business.input.LocalEditActivity;
import calremex.zallavia.com.module_local.business.logger.LoggerActivity;
import calremex.zallavia.com.module_local.business.logger.LoggerPresenter;
import calremex.zallavia.com.module_local.business.logger.LoggerPresenter_Factory;
import calremex.zallavia.com.module_local.business.login.LocalLoginActivity;
import calremex.zallavia.com.module_local.business.login.LocalLoginPresenter;
import calremex.zallavia.com.module_local.business.login.LocalLoginPresenter_Factory;
import calremex.zallavia.com.module_local.business.main.LocalMainActivity;
import calremex.zallavia.com.module_local.business.main.LocalMainPresenter;
import calremex.zallavia.com.module_local.business.main.LocalMainPresenter_Factory;
import calremex.zallavia.com.module_local.business.record.recordList.LocalRecordListActivity;
import calremex.zallavia.com.module_local.business.record.recordList.LocalRecordListPresenter;
import calremex.zallavia.com.module_local.business.record.recordList.LocalRecordListPresenter_Factory;
import calremex.zallavia.com.module_local.business.record.recordchargedischarge.ChargeDischargeRecordActivity;
import calremex.zallavia.com.module_local.business.record.recordchargedischarge.ChargeDischargeRecordPresenter;
import calremex.zallavia.com.module_local.business.record.recordchargedischarge.ChargeDischargeRecordPresenter_Factory;
import calremex.zallavia.com.module_local.business.scanner.ScannerActivity;
import calremex.zallavia.com.module_local.business.setting.blockEdit.SetBlockEditActivity;
import calremex.zallavia.com.module_local.business.setting.blockEdit.SetBlockEditPresenter;
import calremex.zallavia.com.module_local.business.setting.blockEdit.SetBlockEditPresenter_Factory;
import calremex.zallavia.com.module_local.business.setting.byteEdit.SetByteEditActivity;
import calremex.zallavia.com.module_local.business.setting.byteEdit.SetByteEditPresenter;
import calremex.zallavia.com.module_local.business.setting.byteEdit.SetByteEditPresenter_Factory;
import calremex.zallavia.com.module_local.business.upgrade.LocalUpgradeActivity;
import calremex.zallavia.com.module_local.business.upgrade.LocalUpgradePresenter;
import calremex.zallavia.com.module_local.business.upgrade.LocalUpgradePresenter_Factory;
import calremex.zallavia.com.module_local.business.wifi.wifi_sixin.WifiSixinActivity;
import calremex.zallavia.com.module_local.business.wifi.wifi_sixin.WifiSixinPresenter;
import calremex.zallavia.com.module_local.business.wifi.wifi_sixin.WifiSixinPresenter_Factory;
import calremex.zallavia.com.module_local.business.wifi.wifi_yilian.WifiYilianActivity;
import calremex.zallavia.com.module_local.business.wifi.wifi_yilian.WifiYilianPresenter;
import calremex.zallavia.com.module_local.business.wifi.wifi_yilian.WifiYilianPresenter_Factory;
import calremex.zallavia.com.module_local.di.module.ActivityModule;
import calremex.zallavia.com.module_local.di.module.ActivityModule_ProvideActivityFactory;
import calremex.zallavia.com.module_local.model.APPModel_Factory;
import calremex.zallavia.com.module_local.model.local.LocalModel_Factory;
import calremex.zallavia.com.module_local.model.remote.HttpModel_Factory;
import calremex.zallavia.com.module_local.model.remote.RemoteModel_Factory;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Used as the input of every presenter factory but not wrapped in DoubleCheck, so this component
   * does not cache APPModel; each presenter's factory asks it for one on that presenter's first
   * use.
   */
  private APPModel_Factory aPPModelProvider;

  private Provider<ChargeDischargeRecordPresenter> chargeDischargeRecordPresenterProvider;

  private Provider<EnterCmdTypePresenter> enterCmdTypePresenterProvider;

  private HttpModel_Factory httpModelProvider;

  private Provider<LocalLoginPresenter> localLoginPresenterProvider;

  private Provider<LocalMainPresenter> localMainPresenterProvider;

  private Provider<LocalRecordListPresenter> localRecordListPresenterProvider;

  private Provider<LocalUpgradePresenter> localUpgradePresenterProvider;

  private Provider<LoggerPresenter> loggerPresenterProvider;

  /**
   * Memoized Activity provider; getActivity reads only this field.
   */
  private Provider<Activity> provideActivityProvider;

  private RemoteModel_Factory remoteModelProvider;

  /**
   * Shared by the remote and HTTP model factories; it asks AppComponent for the repository manager
   * on every get instead of keeping its own copy.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  private Provider<RunParamPresenter> runParamPresenterProvider;

  private Provider<SetBlockEditPresenter> setBlockEditPresenterProvider;

  private Provider<SetByteEditPresenter> setByteEditPresenterProvider;

  private Provider<WifiSixinPresenter> wifiSixinPresenterProvider;

  private Provider<WifiYilianPresenter> wifiYilianPresenterProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked that both
   * dependencies are non-null before initialize reads them.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each create call captures the field values passed to it at that moment, so
   * a provider must be assigned before any factory that takes it. Building the presenters before
   * aPPModelProvider, for example, would hand them null.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck makes the module's provide method run at most once, so getActivity returns the
    // same Activity on every call for this component.
    this.provideActivityProvider =
        DoubleCheck.provider(
            ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // Wraps the AppComponent so that the models depend only on IRepositoryManager, not on the
    // whole AppComponent.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    // The remote and HTTP models share the one repositoryManagerProvider, so both read from the
    // same AppComponent.
    this.remoteModelProvider = RemoteModel_Factory.create(repositoryManagerProvider);

    this.httpModelProvider = HttpModel_Factory.create(repositoryManagerProvider);

    // LocalModel_Factory needs no inputs, so it is created inline rather than stored in a field.
    this.aPPModelProvider =
        APPModel_Factory.create(
            remoteModelProvider, LocalModel_Factory.create(), httpModelProvider);

    // Each presenter gets its own DoubleCheck. The first get runs the factory, which pulls an
    // APPModel from aPPModelProvider, and later gets return that same presenter. The other
    // presenter fields below follow the same pattern.
    this.loggerPresenterProvider =
        DoubleCheck.provider(LoggerPresenter_Factory.create(aPPModelProvider));

    this.wifiYilianPresenterProvider =
        DoubleCheck.provider(WifiYilianPresenter_Factory.create(aPPModelProvider));

    this.wifiSixinPresenterProvider =
        DoubleCheck.provider(WifiSixinPresenter_Factory.create(aPPModelProvider));

    this.localLoginPresenterProvider =
        DoubleCheck.provider(LocalLoginPresenter_Factory.create(aPPModelProvider));

    this.localMainPresenterProvider =
        DoubleCheck.provider(LocalMainPresenter_Factory.create(aPPModelProvider));

    this.runParamPresenterProvider =
        DoubleCheck.provider(RunParamPresenter_Factory.create(aPPModelProvider));

    this.setBlockEditPresenterProvider =
        DoubleCheck.provider(SetBlockEditPresenter_Factory.create(aPPModelProvider));

    this.setByteEditPresenterProvider =
        DoubleCheck.provider(SetByteEditPresenter_Factory.create(aPPModelProvider));

    this.localRecordListPresenterProvider =
        DoubleCheck.provider(LocalRecordListPresenter_Factory.create(aPPModelProvider));

    this.localUpgradePresenterProvider =
        DoubleCheck.provider(LocalUpgradePresenter_Factory.create(aPPModelProvider));

    this.chargeDischargeRecordPresenterProvider =
        DoubleCheck.provider(ChargeDischargeRecordPresenter_Factory.create(aPPModelProvider));

    this.enterCmdTypePresenterProvider =
        DoubleCheck.provider(EnterCmdTypePresenter_Factory.create(aPPModelProvider));
  }

  /**
   * Delegates to the memoized provider, so calling it before or after any inject returns the same
   * Activity object.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each inject overload forwards to a private helper; the helpers return the instance, but the
   * overloads here discard it.
   */
  @Override
  public void inject(LoggerActivity loggerPresenter) {
    injectLoggerActivity(loggerPresenter);
  }

  @Override
  public void inject(WifiYilianActivity wifiYilianPresenter) {
    injectWifiYilianActivity(wifiYilianPresenter);
  }

  @Override
  public void inject(WifiSixinActivity wifiSixinPresenter) {
    injectWifiSixinActivity(wifiSixinPresenter);
  }

  @Override
  public void inject(LocalLoginActivity loginPresenter) {
    injectLocalLoginActivity(loginPresenter);
  }

  @Override
  public void inject(LocalMainActivity localMainPresenter) {
    injectLocalMainActivity(localMainPresenter);
  }

  @Override
  public void inject(RunParamActivity runParamActivity) {
    injectRunParamActivity(runParamActivity);
  }

  @Override
  public void inject(SetBlockEditActivity setBlockEditActivity) {
    injectSetBlockEditActivity(setBlockEditActivity);
  }

  @Override
  public void inject(SetByteEditActivity setByteEditActivity) {
    injectSetByteEditActivity(setByteEditActivity);
  }

  /**
   * Leaves the activity as passed: no provider is read and no presenter is set, so this component
   * supplies it with nothing.
   */
  @Override
  public void inject(LocalEditActivity localEditActivity) {
    // No members to inject
  }

  @Override
  public void inject(LocalRecordListActivity localRecordListActivity) {
    injectLocalRecordListActivity(localRecordListActivity);
  }

  @Override
  public void inject(LocalUpgradeActivity localUpgradeActivity) {
    injectLocalUpgradeActivity(localUpgradeActivity);
  }

  /**
   * Like the LocalEditActivity overload, this reads no provider and sets no presenter.
   */
  @Override
  public void inject(ScannerActivity scannerActivity) {
    // No members to inject
  }

  @Override
  public void inject(ChargeDischargeRecordActivity chargeDischargeRecordActivity) {
    injectChargeDischargeRecordActivity(chargeDischargeRecordActivity);
  }

  @Override
  public void inject(EnterCmdTypeActivity enterCmdTypeActivity) {
    injectEnterCmdTypeActivity(enterCmdTypeActivity);
  }

  /**
   * Fetches the cached LoggerPresenter and hands it to
   * MVPActivity_MembersInjector.injectMPresenter. A second LoggerActivity injected by the same
   * component gets that same presenter object, while a new component builds a new one.
   */
  private LoggerActivity injectLoggerActivity(LoggerActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, loggerPresenterProvider.get());
    return instance;
  }

  private WifiYilianActivity injectWifiYilianActivity(WifiYilianActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, wifiYilianPresenterProvider.get());
    return instance;
  }

  private WifiSixinActivity injectWifiSixinActivity(WifiSixinActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, wifiSixinPresenterProvider.get());
    return instance;
  }

  private LocalLoginActivity injectLocalLoginActivity(LocalLoginActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, localLoginPresenterProvider.get());
    return instance;
  }

  private LocalMainActivity injectLocalMainActivity(LocalMainActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, localMainPresenterProvider.get());
    return instance;
  }

  private RunParamActivity injectRunParamActivity(RunParamActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, runParamPresenterProvider.get());
    return instance;
  }

  private SetBlockEditActivity injectSetBlockEditActivity(SetBlockEditActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, setBlockEditPresenterProvider.get());
    return instance;
  }

  private SetByteEditActivity injectSetByteEditActivity(SetByteEditActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, setByteEditPresenterProvider.get());
    return instance;
  }

  private LocalRecordListActivity injectLocalRecordListActivity(LocalRecordListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, localRecordListPresenterProvider.get());
    return instance;
  }

  private LocalUpgradeActivity injectLocalUpgradeActivity(LocalUpgradeActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, localUpgradePresenterProvider.get());
    return instance;
  }

  /**
   * Follows the same pattern as injectLoggerActivity, using
   * chargeDischargeRecordPresenterProvider: the first call builds the presenter and later calls
   * reuse it.
   */
  private ChargeDischargeRecordActivity injectChargeDischargeRecordActivity(
      ChargeDischargeRecordActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(
        instance, chargeDischargeRecordPresenterProvider.get());
    return instance;
  }

  private EnterCmdTypeActivity injectEnterCmdTypeActivity(EnterCmdTypeActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, enterCmdTypePresenterProvider.get());
    return instance;
  }

  /**
   * Collects the two required inputs and is obtained only through builder(). The setters may be
   * called in any order, and a later call replaces an earlier value.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Validates before constructing. If, say, appComponent was never set, build throws
     * IllegalStateException naming AppComponent's canonical class, and no component is created.
     * activityModule is checked first, so when both are missing only the ActivityModule message is
     * reported.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Preconditions.checkNotNull rejects null at once, so the null checks in build only catch a
     * setter that was never called.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.repositoryManager() to a Provider; it holds no cache, so whatever
   * AppComponent returns on each call is passed on.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * A null from AppComponent becomes a NullPointerException carrying the message below. It is
     * raised when a model asks for the repository manager, not when this component is built.
     */
    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
