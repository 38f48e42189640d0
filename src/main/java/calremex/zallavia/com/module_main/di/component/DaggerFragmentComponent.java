/*
 * Implements FragmentComponent by wiring providers once in the constructor, then handing each
 * fragment its presenter through MVPFragment_MembersInjector. The Builder must receive both a
 * FragmentModule and an AppComponent before build(), and initialize() reads both. Repository
 * access always goes back to AppComponent.repositoryManager() at the moment a model is created.
 * Most presenters are cached per component through DoubleCheck. The type-choice and mobile
 * password presenters are instead built fresh on every inject and get their APPModel set as a
 * field afterwards.
 */
package calremex.zallavia.com.module_main.di.component;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.integration.IRepositoryManager;

import calremex.zallavia.com.module_main.business.alarm.AlarmFragment;
import calremex.zallavia.com.module_main.business.alarm.AlarmPresenter;
import calremex.zallavia.com.module_main.business.alarm.AlarmPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email.ForgetPwdEmailFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email.ForgetPwdEmailPresenter;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_email.ForgetPwdEmailPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type.ForgetPwdTypeFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type.ForgetPwdTypePresenter;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type.ForgetPwdTypePresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_find_type.ForgetPwdTypePresenter_MembersInjector;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile.ForgetPwdMobileFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile.ForgetPwdMobilePresenter;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile.ForgetPwdMobilePresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_mobile.ForgetPwdMobilePresenter_MembersInjector;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password.ForgetPwdPasswordFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password.ForgetPwdPasswordPresenter;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_password.ForgetPwdPasswordPresenter_Factory;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin.ForgetPwdPinFragment;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin.ForgetPwdPinPresenter;
import calremex.zallavia.com.module_main.business.forgetpassword.forgetpwd_pin.ForgetPwdPinPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.HomeFragment;
import calremex.zallavia.com.module_main.business.home.HomePresenter;
import calremex.zallavia.com.module_main.business.home.HomePresenter_Factory;
import calremex.zallavia.com.module_main.business.home.deviceSet.setList.DeviceSetListFragment;
import calremex.zallavia.com.module_main.business.home.deviceSet.setList.DeviceSetListPresenter;
import calremex.zallavia.com.module_main.business.home.deviceSet.setList.DeviceSetListPresenter_Factory;
import calremex.zallavia.com.module_main.business.home.deviceSet.timeSet.DeviceTimeSetFragment;
import calremex.zallavia.com.module_main.business.home.deviceSet.timeSet.DeviceTimeSetPresenter;
import calremex.zallavia.com.module_main.business.home.deviceSet.timeSet.DeviceTimeSetPresenter_Factory;
import calremex.zallavia.com.module_main.business.mine.MineFragment;
import calremex.zallavia.com.module_main.business.mine.MinePresenter;
import calremex.zallavia.com.module_main.business.mine.MinePresenter_Factory;
import calremex.zallavia.com.module_main.di.module.FragmentModule;
import calremex.zallavia.com.module_main.di.module.FragmentModule_ProvideActivityFactory;
import calremex.zallavia.com.module_main.model.APPModel;
import calremex.zallavia.com.module_main.model.APPModel_Factory;
import calremex.zallavia.com.module_main.model.local.LocalModel;
import calremex.zallavia.com.module_main.model.local.LocalModel_Factory;
import calremex.zallavia.com.module_main.model.remote.HttpModel;
import calremex.zallavia.com.module_main.model.remote.HttpModel_Factory;
import calremex.zallavia.com.module_main.model.remote.RemoteModel;
import calremex.zallavia.com.module_main.model.remote.RemoteModel_Factory;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the module's Activity is created once and every getActivity() call
   * on this component returns that same object.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Delegates each get() to the AppComponent and caches nothing itself.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * These model factories are unscoped: each get() builds a new model, so every presenter receives
   * its own RemoteModel, HttpModel and APPModel.
   */
  private RemoteModel_Factory remoteModelProvider;

  private HttpModel_Factory httpModelProvider;

  private APPModel_Factory aPPModelProvider;

  /**
   * The presenter providers below are DoubleCheck-wrapped. Injecting two HomeFragment instances
   * through one component gives both the same HomePresenter, while a new component creates a new
   * one.
   */
  private Provider<ForgetPwdEmailPresenter> forgetPwdEmailPresenterProvider;

  private Provider<ForgetPwdPinPresenter> forgetPwdPinPresenterProvider;

  private Provider<ForgetPwdPasswordPresenter> forgetPwdPasswordPresenterProvider;

  private Provider<HomePresenter> homePresenterProvider;

  private Provider<AlarmPresenter> alarmPresenterProvider;

  private Provider<MinePresenter> minePresenterProvider;

  private Provider<DeviceSetListPresenter> deviceSetListPresenterProvider;

  private Provider<DeviceTimeSetPresenter> deviceTimeSetPresenterProvider;

  /**
   * Read only by the get*Model() methods, which serve the two presenters that are not cached.
   */
  private AppComponent appComponent;

  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters here. repositoryManagerProvider must exist before the model factories that
    // take it, and aPPModelProvider before the presenter factories; otherwise null is passed into
    // those factories.
    this.provideActivityProvider =
        DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    this.repositoryManagerProvider =
        new RepositoryManagerProvider(builder.appComponent);
    this.remoteModelProvider = RemoteModel_Factory.create(repositoryManagerProvider);
    this.httpModelProvider = HttpModel_Factory.create(repositoryManagerProvider);
    // LocalModel has no dependencies, so its factory is created inline rather than kept in a
    // field.
    this.aPPModelProvider =
        APPModel_Factory.create(
            remoteModelProvider, LocalModel_Factory.create(), httpModelProvider);
    this.forgetPwdEmailPresenterProvider =
        DoubleCheck.provider(ForgetPwdEmailPresenter_Factory.create(aPPModelProvider));
    this.forgetPwdPinPresenterProvider =
        DoubleCheck.provider(ForgetPwdPinPresenter_Factory.create(aPPModelProvider));
    this.forgetPwdPasswordPresenterProvider =
        DoubleCheck.provider(ForgetPwdPasswordPresenter_Factory.create(aPPModelProvider));
    this.homePresenterProvider =
        DoubleCheck.provider(HomePresenter_Factory.create(aPPModelProvider));
    this.alarmPresenterProvider =
        DoubleCheck.provider(AlarmPresenter_Factory.create(aPPModelProvider));
    this.minePresenterProvider = DoubleCheck.provider(MinePresenter_Factory.create(aPPModelProvider));
    this.deviceSetListPresenterProvider =
        DoubleCheck.provider(DeviceSetListPresenter_Factory.create(aPPModelProvider));
    this.deviceTimeSetPresenterProvider =
        DoubleCheck.provider(DeviceTimeSetPresenter_Factory.create(aPPModelProvider));
    // Assigned last, but it is read only by methods that run after construction.
    this.appComponent = builder.appComponent;
  }

  /**
   * Builds a new RemoteModel on each call. If AppComponent returns a null repository manager,
   * checkNotNull throws NullPointerException with the given message instead of passing null on;
   * getHttpModel applies the same check.
   */
  private RemoteModel getRemoteModel() {
    return new RemoteModel(
        Preconditions.checkNotNull(
            appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method"));
  }

  private HttpModel getHttpModel() {
    return new HttpModel(
        Preconditions.checkNotNull(
            appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Assembles an APPModel by hand with a fresh RemoteModel, LocalModel and HttpModel on every
   * call, independent of aPPModelProvider.
   */
  private APPModel getAPPModel() {
    return new APPModel(getRemoteModel(), new LocalModel(), getHttpModel());
  }

  /**
   * Returns the Activity held by DoubleCheck, so repeated calls give the same instance.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each public inject method only forwards to a private helper, which sets the fragment's
   * presenter and returns the same fragment.
   */
  @Override
  public void inject(ForgetPwdEmailFragment forgetPwdEmailFragment) {
    injectForgetPwdEmailFragment(forgetPwdEmailFragment);
  }

  @Override
  public void inject(ForgetPwdPinFragment forgetPwdPinFragment) {
    injectForgetPwdPinFragment(forgetPwdPinFragment);
  }

  @Override
  public void inject(ForgetPwdPasswordFragment forgetPwdPasswordFragment) {
    injectForgetPwdPasswordFragment(forgetPwdPasswordFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(AlarmFragment alarmFragment) {
    injectAlarmFragment(alarmFragment);
  }

  @Override
  public void inject(MineFragment mineFragment) {
    injectMineFragment(mineFragment);
  }

  @Override
  public void inject(DeviceSetListFragment deviceSetListFragment) {
    injectDeviceSetListFragment(deviceSetListFragment);
  }

  @Override
  public void inject(DeviceTimeSetFragment deviceTimeSetFragment) {
    injectDeviceTimeSetFragment(deviceTimeSetFragment);
  }

  /**
   * These two fragments get a presenter built on demand rather than a cached one, so each inject
   * call creates a new presenter.
   */
  @Override
  public void inject(ForgetPwdTypeFragment forgetPwdTypeFragment) {
    injectForgetPwdTypeFragment(forgetPwdTypeFragment);
  }

  @Override
  public void inject(ForgetPwdMobileFragment forgetPwdMobileFragment) {
    injectForgetPwdMobileFragment(forgetPwdMobileFragment);
  }

  private ForgetPwdEmailFragment injectForgetPwdEmailFragment(
      ForgetPwdEmailFragment instance) {
    // The first get() on this provider creates the presenter with its APPModel; later calls on the
    // same component reuse that presenter.
    MVPFragment_MembersInjector.injectMPresenter(instance, forgetPwdEmailPresenterProvider.get());
    return instance;
  }

  private ForgetPwdPinFragment injectForgetPwdPinFragment(
      ForgetPwdPinFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, forgetPwdPinPresenterProvider.get());
    return instance;
  }

  private ForgetPwdPasswordFragment injectForgetPwdPasswordFragment(
      ForgetPwdPasswordFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, forgetPwdPasswordPresenterProvider.get());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, homePresenterProvider.get());
    return instance;
  }

  private AlarmFragment injectAlarmFragment(AlarmFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, alarmPresenterProvider.get());
    return instance;
  }

  private MineFragment injectMineFragment(MineFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, minePresenterProvider.get());
    return instance;
  }

  private DeviceSetListFragment injectDeviceSetListFragment(DeviceSetListFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, deviceSetListPresenterProvider.get());
    return instance;
  }

  private DeviceTimeSetFragment injectDeviceTimeSetFragment(DeviceTimeSetFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, deviceTimeSetPresenterProvider.get());
    return instance;
  }

  /**
   * The presenter is constructed with no arguments and its mModel field is set afterwards, so the
   * model is still unset while its constructor runs.
   */
  private ForgetPwdTypePresenter injectForgetPwdTypePresenter(
      ForgetPwdTypePresenter instance) {
    ForgetPwdTypePresenter_MembersInjector.injectMModel(instance, getAPPModel());
    return instance;
  }

  /**
   * getForgetPwdTypePresenter() runs on every call, so each injected fragment gets a separate
   * presenter and APPModel.
   */
  private ForgetPwdTypeFragment injectForgetPwdTypeFragment(ForgetPwdTypeFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, getForgetPwdTypePresenter());
    return instance;
  }

  private ForgetPwdTypePresenter getForgetPwdTypePresenter() {
    return injectForgetPwdTypePresenter(ForgetPwdTypePresenter_Factory.newForgetPwdTypePresenter());
  }

  /**
   * Same construct-then-inject pattern as the type-choice presenter, with a fresh APPModel for
   * each presenter.
   */
  private ForgetPwdMobilePresenter injectForgetPwdMobilePresenter(
      ForgetPwdMobilePresenter instance) {
    ForgetPwdMobilePresenter_MembersInjector.injectMModel(instance, getAPPModel());
    return instance;
  }

  private ForgetPwdMobileFragment injectForgetPwdMobileFragment(
      ForgetPwdMobileFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, getForgetPwdMobilePresenter());
    return instance;
  }

  private ForgetPwdMobilePresenter getForgetPwdMobilePresenter() {
    return injectForgetPwdMobilePresenter(
        ForgetPwdMobilePresenter_Factory.newForgetPwdMobilePresenter());
  }

  /**
   * Collects the two required inputs. It can be reached only through builder(), because its
   * constructor is private.
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the missing class if either input was never set, so a
     * half-configured component is never built.
     */
    public FragmentComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException. Calling it again replaces the module set
     * earlier, and appComponent() below behaves the same way.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.repositoryManager() to the Provider interface that the model factories
   * take.
   */
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Queries AppComponent on every call with no caching, so it returns whatever AppComponent
     * gives at that moment. A null result throws NullPointerException with the message shown.
     */
    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(
          appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
