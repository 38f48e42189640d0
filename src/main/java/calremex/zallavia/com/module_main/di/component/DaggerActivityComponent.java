/*
 * Wires each screen of the main module to its presenter. A Builder collects an ActivityModule and
 * an AppComponent, and the private constructor runs initialize once. initialize chains providers
 * from the app component's repository manager through the remote, HTTP and local models into a
 * single APP model provider, and every presenter factory receives that provider. Each presenter
 * provider is wrapped in DoubleCheck, so a presenter is built lazily on its first request and then
 * reused for the life of this component object. The public inject overloads each hand the matching
 * presenter to the activity through MVPActivity_MembersInjector, and getActivity returns the
 * memoized activity from the module.
 */
package calremex.zallavia.com.module_main.di.component;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.integration.IRepositoryManager;

import calremex.zallavia.com.module_main.business.alarm.alarmlist.AlarmListActivity;
import calremex.zallavia.com.module_main.business.alarm.alarmlist.AlarmListPresenter;
import calremex.zallavia.com.module_main.business.alarm.alarmlist.AlarmListPresenter_Factory;
import calremex.zallavia.com.module_main.business.alarm.history.AlarmHistoryActivity;
import calremex.zallavia.com.module_main.business.alarm.history.AlarmHistoryPresenter;
import calremex.zallavia.com.module_main.business.alarm.history.AlarmHistoryPresenter_Factory;
import calremex.zallavia.com.module_main.business.chart.ChartActivity;
import calremex.zallavia.com.module_main.business.chart.ChartPresenter;
import calremex.zallavia.com.module_main.business.chart.ChartPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpassword.ForgetPasswordActivity;
import calremex.zallavia.com.module_main.business.forgetpassword.ForgetPasswordPresenter;
import calremex.zallavia.com.module_main.business.forgetpassword.ForgetPasswordPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail.ForgetPwdEmailActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail.ForgetPwdEmailPresenter;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdemail.ForgetPwdEmailPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile.ForgetPwdMobileActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile.ForgetPwdMobilePresenter;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdmobile.ForgetPwdMobilePresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd.ForgetPwdNewPwdActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd.ForgetPwdNewPwdPresenter;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdnewpwd.ForgetPwdNewPwdPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin.ForgetPwdPinActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin.ForgetPwdPinPresenter;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdpin.ForgetPwdPinPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype.ForgetPwdTypeActivity;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype.ForgetPwdTypePresenter;
import calremex.zallavia.com.module_main.business.forgetpwd.forgetpwdtype.ForgetPwdTypePresenter_Factory;
import calremex.zallavia.com.module_main.business.guide.GuideActivity;
import calremex.zallavia.com.module_main.business.guide.GuidePresenter;
import calremex.zallavia.com.module_main.business.guide.GuidePresenter_Factory;
import calremex.zallavia.com.module_main.business.home.InverterList.InverterListActivity;
import calremex.zallavia.com.module_main.business.home.InverterList.InverterListPresenter;
import calremex.zallavia.com.module_main.business.home.InverterList.InverterListPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.device.DeviceActivity;
import calremex.zallavia.com.module_main.business.home.device.DevicePresenter;
import calremex.zallavia.com.module_main.business.home.device.DevicePresenter_Factory;
import calremex.zallavia.com.module_main.business.home.deviceList.DeviceListActivity;
import calremex.zallavia.com.module_main.business.home.deviceList.DeviceListPresenter;
import calremex.zallavia.com.module_main.business.home.deviceList.DeviceListPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.deviceSet.DeviceSetActivity;
import calremex.zallavia.com.module_main.business.home.deviceSet.DeviceSetPresenter;
import calremex.zallavia.com.module_main.business.home.deviceSet.DeviceSetPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.deviceSet.setEdit.DeviceSetEditActivity;
import calremex.zallavia.com.module_main.business.home.deviceSet.setEdit.DeviceSetEditPresenter;
import calremex.zallavia.com.module_main.business.home.deviceSet.setEdit.DeviceSetEditPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.follow.FollowingActivity;
import calremex.zallavia.com.module_main.business.home.follow.FollowingPresenter;
import calremex.zallavia.com.module_main.business.home.follow.FollowingPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.loggerList.LoggerListActivity;
import calremex.zallavia.com.module_main.business.home.loggerList.LoggerListPresenter;
import calremex.zallavia.com.module_main.business.home.loggerList.LoggerListPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.plant.PlantActivity;
import calremex.zallavia.com.module_main.business.home.plant.PlantPresenter;
import calremex.zallavia.com.module_main.business.home.plant.PlantPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.plantBuild.PlantBuildActivity;
import calremex.zallavia.com.module_main.business.home.plantBuild.PlantBuildPresenter;
import calremex.zallavia.com.module_main.business.home.plantBuild.PlantBuildPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.plantInfo.PlantInfoActivity;
import calremex.zallavia.com.module_main.business.home.plantInfo.PlantInfoPresenter;
import calremex.zallavia.com.module_main.business.home.plantInfo.PlantInfoPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.plantList.PlantListActivity;
import calremex.zallavia.com.module_main.business.home.plantList.PlantListPresenter;
import calremex.zallavia.com.module_main.business.home.plantList.PlantListPresenter_Factory;
import calremex.zallavia.com.module_main.business.login.LoginActivity;
import calremex.zallavia.com.module_main.business.login.LoginPresenter;
import calremex.zallavia.com.module_main.business.login.LoginPresenter_Factory;
import calremex.zallavia.com.module_main.business.main.MainActivity;
import calremex.zallavia.com.module_main.business.main.MainPresenter;
import calremex.zallavia.com.module_main.business.main.MainPresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.aboutus.AboutUsActivity;
import calremex.zallavia.com.module_main.business.mine.aboutus.AboutUsPresenter;
import calremex.zallavia.com.module_main.business.mine.aboutus.AboutUsPresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.aboutus.privacy.PrivacyActivity;
import calremex.zallavia.com.module_main.business.mine.aboutus.privacy.PrivacyPresenter;
import calremex.zallavia.com.module_main.business.mine.aboutus.privacy.PrivacyPresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.aboutus.protocol.ProtocolActivity;
import calremex.zallavia.com.module_main.business.mine.aboutus.protocol.ProtocolPresenter;
import calremex.zallavia.com.module_main.business.mine.aboutus.protocol.ProtocolPresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.language.LanguageActivity;
import calremex.zallavia.com.module_main.business.mine.language.LanguagePresenter;
import calremex.zallavia.com.module_main.business.mine.language.LanguagePresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.personalInfo.PersonInfoActivity;
import calremex.zallavia.com.module_main.business.mine.personalInfo.PersonInfoPresenter;
import calremex.zallavia.com.module_main.business.mine.personalInfo.PersonInfoPresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile.EditMobileActivity;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile.EditMobilePresenter;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editMobile.EditMobilePresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword.EditPasswordActivity;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword.EditPasswordPresenter;
import calremex.zallavia.com.module_main.business.mine.personalInfo.editPassword.EditPasswordPresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.price.PriceActivity;
import calremex.zallavia.com.module_main.business.mine.price.PricePresenter;
import calremex.zallavia.com.module_main.business.mine.price.PricePresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.quickGuide.QuickGuideActivity;
import calremex.zallavia.com.module_main.business.mine.quickGuide.QuickGuidePresenter;
import calremex.zallavia.com.module_main.business.mine.quickGuide.QuickGuidePresenter_Factory;
import calremex.zallavia.com.module_main.business.register.RegisterActivity;
import calremex.zallavia.com.module_main.business.register.RegisterPresenter;
import calremex.zallavia.com.module_main.business.register.RegisterPresenter_Factory;
import calremex.zallavia.com.module_main.di.module.ActivityModule;
import calremex.zallavia.com.module_main.di.module.ActivityModule_ProvideActivityFactory;
import calremex.zallavia.com.module_main.model.APPModel_Factory;
import calremex.zallavia.com.module_main.model.local.LocalModel_Factory;
import calremex.zallavia.com.module_main.model.remote.HttpModel_Factory;
import calremex.zallavia.com.module_main.model.remote.RemoteModel_Factory;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Memoized with DoubleCheck, so every getActivity call on this component returns the one
   * Activity that the module's factory produced on the first call.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Not memoized here: each get goes back to the app component, so the repository manager lives as
   * long as the app component decides.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * A plain factory, not wrapped in DoubleCheck, so this component does not cache what it
   * produces. It is read only when the APP model factory is built.
   */
  private RemoteModel_Factory remoteModelProvider;

  /**
   * Built from the same repository manager provider as the remote model. It is also unscoped here
   * and is passed only into the APP model factory.
   */
  private HttpModel_Factory httpModelProvider;

  /**
   * The only upstream for every presenter factory below. Because it is not wrapped in DoubleCheck,
   * this component does not enforce sharing one model between presenters; only the presenters
   * themselves are cached.
   */
  private APPModel_Factory aPPModelProvider;

  /**
   * Each presenter provider from here down is a DoubleCheck around its factory. The presenter is
   * created on the first inject of its activity, and every later activity instance injected
   * through this component receives the same object.
   */
  private Provider<LoginPresenter> loginPresenterProvider;

  private Provider<GuidePresenter> guidePresenterProvider;

  private Provider<RegisterPresenter> registerPresenterProvider;

  private Provider<PrivacyPresenter> privacyPresenterProvider;

  private Provider<ProtocolPresenter> protocolPresenterProvider;

  private Provider<ForgetPasswordPresenter> forgetPasswordPresenterProvider;

  private Provider<LanguagePresenter> languagePresenterProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<AlarmHistoryPresenter> alarmHistoryPresenterProvider;

  private Provider<AlarmListPresenter> alarmListPresenterProvider;

  private Provider<PlantPresenter> plantPresenterProvider;

  private Provider<PlantBuildPresenter> plantBuildPresenterProvider;

  private Provider<PlantInfoPresenter> plantInfoPresenterProvider;

  private Provider<ChartPresenter> chartPresenterProvider;

  private Provider<DeviceListPresenter> deviceListPresenterProvider;

  private Provider<DeviceSetPresenter> deviceSetPresenterProvider;

  private Provider<DevicePresenter> devicePresenterProvider;

  private Provider<DeviceSetEditPresenter> deviceSetEditPresenterProvider;

  private Provider<PersonInfoPresenter> personInfoPresenterProvider;

  private Provider<EditPasswordPresenter> editPasswordPresenterProvider;

  private Provider<QuickGuidePresenter> quickGuidePresenterProvider;

  private Provider<AboutUsPresenter> aboutUsPresenterProvider;

  private Provider<EditMobilePresenter> editMobilePresenterProvider;

  private Provider<PricePresenter> pricePresenterProvider;

  private Provider<FollowingPresenter> followingPresenterProvider;

  private Provider<PlantListPresenter> plantListPresenterProvider;

  private Provider<LoggerListPresenter> loggerListPresenterProvider;

  private Provider<InverterListPresenter> inverterListPresenterProvider;

  private Provider<ForgetPwdTypePresenter> forgetPwdTypePresenterProvider;

  private Provider<ForgetPwdMobilePresenter> forgetPwdMobilePresenterProvider;

  private Provider<ForgetPwdEmailPresenter> forgetPwdEmailPresenterProvider;

  private Provider<ForgetPwdPinPresenter> forgetPwdPinPresenterProvider;

  private Provider<ForgetPwdNewPwdPresenter> forgetPwdNewPwdPresenterProvider;

  /**
   * Private, so the only way in is Builder.build, which has already checked that both dependencies
   * are set before initialize reads them.
   */
  private DaggerActivityComponent(Builder builder) {

    initialize(builder);
  }

  /**
   * Set both activityModule and appComponent, then call build; neither has a default.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds the whole provider graph without creating any activity, model or presenter. DoubleCheck
   * and the factories only capture their inputs, so nothing is instantiated until some get call
   * runs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The module reference is captured here. Setting a different module on the Builder afterwards
    // does not change this component's Activity provider.
    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // Must come before the remote and HTTP model factories, which capture this field's current
    // value. Moved below them, they would be handed null instead of the repository manager
    // provider.
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);

    // The remote and HTTP models draw on the same RepositoryManagerProvider instance, so both see
    // whatever repository manager the app component returns at request time.
    this.remoteModelProvider = RemoteModel_Factory.create(repositoryManagerProvider);

    this.httpModelProvider = HttpModel_Factory.create(repositoryManagerProvider);

    // The local model factory is created inline and takes no inputs, so unlike the remote and HTTP
    // models it does not depend on the app component. The three are passed in the order remote,
    // local, HTTP.
    this.aPPModelProvider =
        APPModel_Factory.create(
            remoteModelProvider, LocalModel_Factory.create(), httpModelProvider);

    // Example: the first inject(LoginActivity) calls loginPresenterProvider.get, which runs
    // LoginPresenter_Factory once. A second LoginActivity injected through the same component gets
    // that same LoginPresenter, while a component built by a fresh build call starts with none.
    this.loginPresenterProvider = DoubleCheck.provider(LoginPresenter_Factory.create(aPPModelProvider));

    this.guidePresenterProvider = DoubleCheck.provider(GuidePresenter_Factory.create(aPPModelProvider));

    // All presenter providers must be assigned after aPPModelProvider, because each factory
    // captures that field's value. Their order among themselves does not matter, since none reads
    // another presenter provider.
    this.registerPresenterProvider =
        DoubleCheck.provider(RegisterPresenter_Factory.create(aPPModelProvider));

    this.privacyPresenterProvider =
        DoubleCheck.provider(PrivacyPresenter_Factory.create(aPPModelProvider));

    this.protocolPresenterProvider =
        DoubleCheck.provider(ProtocolPresenter_Factory.create(aPPModelProvider));

    this.forgetPasswordPresenterProvider =
        DoubleCheck.provider(ForgetPasswordPresenter_Factory.create(aPPModelProvider));

    this.languagePresenterProvider =
        DoubleCheck.provider(LanguagePresenter_Factory.create(aPPModelProvider));

    // DoubleCheck uses double-checked locking, so even if two threads ask for the main presenter
    // at once, only one MainPresenter is kept.
    this.mainPresenterProvider = DoubleCheck.provider(MainPresenter_Factory.create(aPPModelProvider));

    this.alarmHistoryPresenterProvider =
        DoubleCheck.provider(AlarmHistoryPresenter_Factory.create(aPPModelProvider));

    this.alarmListPresenterProvider =
        DoubleCheck.provider(AlarmListPresenter_Factory.create(aPPModelProvider));

    this.plantPresenterProvider = DoubleCheck.provider(PlantPresenter_Factory.create(aPPModelProvider));

    this.plantBuildPresenterProvider =
        DoubleCheck.provider(PlantBuildPresenter_Factory.create(aPPModelProvider));

    this.plantInfoPresenterProvider =
        DoubleCheck.provider(PlantInfoPresenter_Factory.create(aPPModelProvider));

    // Every presenter factory here takes only the APP model provider. A presenter needing another
    // dependency would need that input wired in this method and passed to its factory.
    this.chartPresenterProvider = DoubleCheck.provider(ChartPresenter_Factory.create(aPPModelProvider));

    this.deviceListPresenterProvider =
        DoubleCheck.provider(DeviceListPresenter_Factory.create(aPPModelProvider));

    this.deviceSetPresenterProvider =
        DoubleCheck.provider(DeviceSetPresenter_Factory.create(aPPModelProvider));

    // The device, device list and device set presenters each have their own DoubleCheck cache.
    // They never share an instance, even though all are fed by the same APP model provider.
    this.devicePresenterProvider = DoubleCheck.provider(DevicePresenter_Factory.create(aPPModelProvider));

    this.deviceSetEditPresenterProvider =
        DoubleCheck.provider(DeviceSetEditPresenter_Factory.create(aPPModelProvider));

    this.personInfoPresenterProvider =
        DoubleCheck.provider(PersonInfoPresenter_Factory.create(aPPModelProvider));

    this.editPasswordPresenterProvider =
        DoubleCheck.provider(EditPasswordPresenter_Factory.create(aPPModelProvider));

    this.quickGuidePresenterProvider =
        DoubleCheck.provider(QuickGuidePresenter_Factory.create(aPPModelProvider));

    this.aboutUsPresenterProvider = DoubleCheck.provider(AboutUsPresenter_Factory.create(aPPModelProvider));

    this.editMobilePresenterProvider =
        DoubleCheck.provider(EditMobilePresenter_Factory.create(aPPModelProvider));

    this.pricePresenterProvider = DoubleCheck.provider(PricePresenter_Factory.create(aPPModelProvider));

    this.followingPresenterProvider =
        DoubleCheck.provider(FollowingPresenter_Factory.create(aPPModelProvider));

    this.plantListPresenterProvider =
        DoubleCheck.provider(PlantListPresenter_Factory.create(aPPModelProvider));

    this.loggerListPresenterProvider =
        DoubleCheck.provider(LoggerListPresenter_Factory.create(aPPModelProvider));

    this.inverterListPresenterProvider =
        DoubleCheck.provider(InverterListPresenter_Factory.create(aPPModelProvider));

    // The forget-password providers below follow the same lazy, memoized pattern. None depends on
    // the others, so they can be reordered freely as long as they stay after aPPModelProvider.
    this.forgetPwdTypePresenterProvider =
        DoubleCheck.provider(ForgetPwdTypePresenter_Factory.create(aPPModelProvider));

    this.forgetPwdMobilePresenterProvider =
        DoubleCheck.provider(ForgetPwdMobilePresenter_Factory.create(aPPModelProvider));

    this.forgetPwdEmailPresenterProvider =
        DoubleCheck.provider(ForgetPwdEmailPresenter_Factory.create(aPPModelProvider));

    this.forgetPwdPinPresenterProvider =
        DoubleCheck.provider(ForgetPwdPinPresenter_Factory.create(aPPModelProvider));

    // After this assignment every provider field is set. initialize is called only from the
    // constructor, so the providers never change for the life of the component.
    this.forgetPwdNewPwdPresenterProvider =
        DoubleCheck.provider(ForgetPwdNewPwdPresenter_Factory.create(aPPModelProvider));
  }

  /**
   * Returns the module's Activity, created on the first call and memoized, so it is the same
   * object for the component's whole life.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Java chooses the overload by the argument's static type. Each overload only forwards to its
   * private helper and ignores the instance that helper returns.
   */
  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(GuideActivity activity) {
    injectGuideActivity(activity);
  }

  @Override
  public void inject(RegisterActivity activity) {
    injectRegisterActivity(activity);
  }

  @Override
  public void inject(PrivacyActivity activity) {
    injectPrivacyActivity(activity);
  }

  @Override
  public void inject(ProtocolActivity activity) {
    injectProtocolActivity(activity);
  }

  @Override
  public void inject(ForgetPasswordActivity activity) {
    injectForgetPasswordActivity(activity);
  }

  @Override
  public void inject(LanguageActivity activity) {
    injectLanguageActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(AlarmHistoryActivity activity) {
    injectAlarmHistoryActivity(activity);
  }

  @Override
  public void inject(AlarmListActivity activity) {
    injectAlarmListActivity(activity);
  }

  @Override
  public void inject(PlantActivity activity) {
    injectPlantActivity(activity);
  }

  @Override
  public void inject(PlantBuildActivity activity) {
    injectPlantBuildActivity(activity);
  }

  @Override
  public void inject(PlantInfoActivity activity) {
    injectPlantInfoActivity(activity);
  }

  @Override
  public void inject(ChartActivity activity) {
    injectChartActivity(activity);
  }

  @Override
  public void inject(DeviceListActivity activity) {
    injectDeviceListActivity(activity);
  }

  @Override
  public void inject(DeviceSetActivity activity) {
    injectDeviceSetActivity(activity);
  }

  @Override
  public void inject(DeviceActivity activity) {
    injectDeviceActivity(activity);
  }

  @Override
  public void inject(DeviceSetEditActivity activity) {
    injectDeviceSetEditActivity(activity);
  }

  @Override
  public void inject(PersonInfoActivity activity) {
    injectPersonInfoActivity(activity);
  }

  @Override
  public void inject(EditPasswordActivity activity) {
    injectEditPasswordActivity(activity);
  }

  @Override
  public void inject(QuickGuideActivity activity) {
    injectQuickGuideActivity(activity);
  }

  @Override
  public void inject(AboutUsActivity activity) {
    injectAboutUsActivity(activity);
  }

  @Override
  public void inject(EditMobileActivity activity) {
    injectEditMobileActivity(activity);
  }

  @Override
  public void inject(PriceActivity activity) {
    injectPriceActivity(activity);
  }

  @Override
  public void inject(FollowingActivity activity) {
    injectFollowingActivity(activity);
  }

  @Override
  public void inject(PlantListActivity activity) {
    injectPlantListActivity(activity);
  }

  @Override
  public void inject(LoggerListActivity activity) {
    injectLoggerListActivity(activity);
  }

  @Override
  public void inject(InverterListActivity activity) {
    injectInverterListActivity(activity);
  }

  @Override
  public void inject(ForgetPwdTypeActivity activity) {
    injectForgetPwdTypeActivity(activity);
  }

  @Override
  public void inject(ForgetPwdMobileActivity activity) {
    injectForgetPwdMobileActivity(activity);
  }

  @Override
  public void inject(ForgetPwdEmailActivity activity) {
    injectForgetPwdEmailActivity(activity);
  }

  @Override
  public void inject(ForgetPwdPinActivity activity) {
    injectForgetPwdPinActivity(activity);
  }

  @Override
  public void inject(ForgetPwdNewPwdActivity activity) {
    injectForgetPwdNewPwdActivity(activity);
  }

  /**
   * Sets the activity's mPresenter through the shared MVPActivity_MembersInjector. The get call
   * here is what first creates the LoginPresenter, so any exception from building the presenter or
   * its model propagates out of inject.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, loginPresenterProvider.get());
    return instance;
  }

  private GuideActivity injectGuideActivity(GuideActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, guidePresenterProvider.get());
    return instance;
  }

  private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, registerPresenterProvider.get());
    return instance;
  }

  private PrivacyActivity injectPrivacyActivity(PrivacyActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, privacyPresenterProvider.get());
    return instance;
  }

  private ProtocolActivity injectProtocolActivity(ProtocolActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, protocolPresenterProvider.get());
    return instance;
  }

  private ForgetPasswordActivity injectForgetPasswordActivity(ForgetPasswordActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, forgetPasswordPresenterProvider.get());
    return instance;
  }

  private LanguageActivity injectLanguageActivity(LanguageActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, languagePresenterProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mainPresenterProvider.get());
    return instance;
  }

  private AlarmHistoryActivity injectAlarmHistoryActivity(AlarmHistoryActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, alarmHistoryPresenterProvider.get());
    return instance;
  }

  private AlarmListActivity injectAlarmListActivity(AlarmListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, alarmListPresenterProvider.get());
    return instance;
  }

  private PlantActivity injectPlantActivity(PlantActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, plantPresenterProvider.get());
    return instance;
  }

  private PlantBuildActivity injectPlantBuildActivity(PlantBuildActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, plantBuildPresenterProvider.get());
    return instance;
  }

  private PlantInfoActivity injectPlantInfoActivity(PlantInfoActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, plantInfoPresenterProvider.get());
    return instance;
  }

  private ChartActivity injectChartActivity(ChartActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, chartPresenterProvider.get());
    return instance;
  }

  private DeviceListActivity injectDeviceListActivity(DeviceListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, deviceListPresenterProvider.get());
    return instance;
  }

  private DeviceSetActivity injectDeviceSetActivity(DeviceSetActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, deviceSetPresenterProvider.get());
    return instance;
  }

  private DeviceActivity injectDeviceActivity(DeviceActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, devicePresenterProvider.get());
    return instance;
  }

  private DeviceSetEditActivity injectDeviceSetEditActivity(DeviceSetEditActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, deviceSetEditPresenterProvider.get());
    return instance;
  }

  private PersonInfoActivity injectPersonInfoActivity(PersonInfoActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, personInfoPresenterProvider.get());
    return instance;
  }

  private EditPasswordActivity injectEditPasswordActivity(EditPasswordActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, editPasswordPresenterProvider.get());
    return instance;
  }

  private QuickGuideActivity injectQuickGuideActivity(QuickGuideActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, quickGuidePresenterProvider.get());
    return instance;
  }

  private AboutUsActivity injectAboutUsActivity(AboutUsActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, aboutUsPresenterProvider.get());
    return instance;
  }

  private EditMobileActivity injectEditMobileActivity(EditMobileActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, editMobilePresenterProvider.get());
    return instance;
  }

  private PriceActivity injectPriceActivity(PriceActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, pricePresenterProvider.get());
    return instance;
  }

  private FollowingActivity injectFollowingActivity(FollowingActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, followingPresenterProvider.get());
    return instance;
  }

  private PlantListActivity injectPlantListActivity(PlantListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, plantListPresenterProvider.get());
    return instance;
  }

  private LoggerListActivity injectLoggerListActivity(LoggerListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, loggerListPresenterProvider.get());
    return instance;
  }

  private InverterListActivity injectInverterListActivity(InverterListActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, inverterListPresenterProvider.get());
    return instance;
  }

  private ForgetPwdTypeActivity injectForgetPwdTypeActivity(ForgetPwdTypeActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, forgetPwdTypePresenterProvider.get());
    return instance;
  }

  private ForgetPwdMobileActivity injectForgetPwdMobileActivity(ForgetPwdMobileActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, forgetPwdMobilePresenterProvider.get());
    return instance;
  }

  private ForgetPwdEmailActivity injectForgetPwdEmailActivity(ForgetPwdEmailActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, forgetPwdEmailPresenterProvider.get());
    return instance;
  }

  private ForgetPwdPinActivity injectForgetPwdPinActivity(ForgetPwdPinActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, forgetPwdPinPresenterProvider.get());
    return instance;
  }

  /**
   * Last of the per-screen helpers. A new screen needs its own provider field, DoubleCheck
   * assignment in initialize, public inject overload and a helper like this one; otherwise its
   * activity never receives a presenter from this component.
   */
  private ForgetPwdNewPwdActivity injectForgetPwdNewPwdActivity(ForgetPwdNewPwdActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, forgetPwdNewPwdPresenterProvider.get());
    return instance;
  }

  /**
   * Collects the two required dependencies. The setters can be called in any order and more than
   * once; the last non-null value is the one kept.
   */
  public static final class Builder {
    /**
     * Source of the Activity provider; it must be non-null before build.
     */
    private ActivityModule activityModule;

    /**
     * Source of the repository manager; it must be non-null before build.
     */
    private AppComponent appComponent;

    /**
     * Private, so instances come only from DaggerActivityComponent.builder().
     */
    private Builder() {}

    /**
     * Each call returns a new component with its own providers. Presenters cached by one component
     * are never seen by another built from the same Builder.
     */
    public ActivityComponent build() {
      // A missing dependency is reported here at build time, with the class name in the message,
      // rather than surfacing later inside initialize.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes the Builder itself; the constructor reads its two fields during initialize. Later
      // changes to the Builder do not affect the providers of a component already built.
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null immediately through Preconditions.checkNotNull, so a null argument throws
     * NullPointerException here rather than at build.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null rule as activityModule. The app component is only stored here and is not queried
     * until a repository manager is requested.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Exposes the app component's repository manager as a Provider.
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    /**
     * Holds the app component rather than the repository manager itself, so the manager is fetched
     * fresh from the app component on each request.
     */
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Called by whoever holds this provider, here the remote and HTTP model factories. Nothing is
     * cached, so each call reaches the app component.
     */
    @Override
    public IRepositoryManager get() {
      // A null from the app component becomes a NullPointerException carrying this message, so a
      // null repository manager never reaches the models.
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
