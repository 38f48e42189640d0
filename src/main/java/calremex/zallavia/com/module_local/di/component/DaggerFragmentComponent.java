/*
 * Builds the object graph that gives each local-module fragment its presenter. A caller sets a
 * FragmentModule and an AppComponent on the Builder, and build() checks that both are set. The
 * constructor then runs initialize() once to chain the providers. The repository manager comes
 * from the AppComponent and feeds the remote and HTTP model factories. Those two, with a local
 * model factory, feed the APPModel factory that every presenter factory receives. Each inject()
 * call pulls a presenter from a memoizing provider and stores it in the fragment through
 * MVPFragment_MembersInjector, so one component instance gives every fragment of a type the same
 * presenter.
 */
package calremex.zallavia.com.module_local.di.component;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.integration.IRepositoryManager;

import calremex.zallavia.com.module_local.business.alarm.LocalAlarmFragment;
import calremex.zallavia.com.module_local.business.alarm.LocalAlarmPresenter;
import calremex.zallavia.com.module_local.business.alarm.LocalAlarmPresenter_Factory;
import calremex.zallavia.com.module_local.business.home.LocalHomeFragment;
import calremex.zallavia.com.module_local.business.home.LocalHomePresenter;
import calremex.zallavia.com.module_local.business.home.LocalHomePresenter_Factory;
import calremex.zallavia.com.module_local.business.home.baseParam.ParamBaseFragment;
import calremex.zallavia.com.module_local.business.home.baseParam.ParamBasePresenter;
import calremex.zallavia.com.module_local.business.home.baseParam.ParamBasePresenter_Factory;
import calremex.zallavia.com.module_local.business.home.keyParam.ParamKeyFragment;
import calremex.zallavia.com.module_local.business.home.keyParam.ParamKeyPresenter;
import calremex.zallavia.com.module_local.business.home.keyParam.ParamKeyPresenter_Factory;
import calremex.zallavia.com.module_local.business.home.paramList.ParamListFragment;
import calremex.zallavia.com.module_local.business.home.paramList.ParamListPresenter;
import calremex.zallavia.com.module_local.business.home.paramList.ParamListPresenter_Factory;
import calremex.zallavia.com.module_local.business.record.LocalRecordFragment;
import calremex.zallavia.com.module_local.business.record.LocalRecordPresenter;
import calremex.zallavia.com.module_local.business.record.LocalRecordPresenter_Factory;
import calremex.zallavia.com.module_local.business.setting.LocalSettingFragment;
import calremex.zallavia.com.module_local.business.setting.LocalSettingPresenter;
import calremex.zallavia.com.module_local.business.setting.LocalSettingPresenter_Factory;
import calremex.zallavia.com.module_local.business.setting.curvetime.SetCurveTimeFragment;
import calremex.zallavia.com.module_local.business.setting.curvetime.SetCurveTimePresenter;
import calremex.zallavia.com.module_local.business.setting.curvetime.SetCurveTimePresenter_Factory;
import calremex.zallavia.com.module_local.business.setting.setList.SetParamListFragment;
import calremex.zallavia.com.module_local.business.setting.setList.SetParamListPresenter;
import calremex.zallavia.com.module_local.business.setting.setList.SetParamListPresenter_Factory;
import calremex.zallavia.com.module_local.business.setting.timeEdit.SetTimeEditFragment;
import calremex.zallavia.com.module_local.business.setting.timeEdit.SetTimeEditPresenter;
import calremex.zallavia.com.module_local.business.setting.timeEdit.SetTimeEditPresenter_Factory;
import calremex.zallavia.com.module_local.di.module.FragmentModule;
import calremex.zallavia.com.module_local.di.module.FragmentModule_ProvideActivityFactory;
import calremex.zallavia.com.module_local.model.APPModel_Factory;
import calremex.zallavia.com.module_local.model.local.LocalModel_Factory;
import calremex.zallavia.com.module_local.model.remote.HttpModel_Factory;
import calremex.zallavia.com.module_local.model.remote.RemoteModel_Factory;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Wrapped in DoubleCheck, so the module's activity method runs at most once per component, and
   * every later get() returns that same Activity.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Looks up the repository manager from the AppComponent on each get(); the remote and HTTP model
   * factories below read it through this provider.
   */
  private RepositoryManagerProvider repositoryManagerProvider;

  /**
   * Unlike the activity and presenter providers, the three model factories are stored without a
   * DoubleCheck wrapper, so this component caches none of their results itself.
   */
  private RemoteModel_Factory remoteModelProvider;

  private HttpModel_Factory httpModelProvider;

  private APPModel_Factory aPPModelProvider;

  /**
   * Each presenter provider is memoized with DoubleCheck: the first get() builds the presenter
   * from the APPModel factory, and every later get() on this component returns that same instance.
   */
  private Provider<LocalHomePresenter> localHomePresenterProvider;

  private Provider<LocalAlarmPresenter> localAlarmPresenterProvider;

  private Provider<LocalSettingPresenter> localSettingPresenterProvider;

  private Provider<LocalRecordPresenter> localRecordPresenterProvider;

  private Provider<ParamBasePresenter> paramBasePresenterProvider;

  private Provider<ParamKeyPresenter> paramKeyPresenterProvider;

  private Provider<ParamListPresenter> paramListPresenterProvider;

  private Provider<SetParamListPresenter> setParamListPresenterProvider;

  private Provider<SetTimeEditPresenter> setTimeEditPresenterProvider;

  private Provider<SetCurveTimePresenter> setCurveTimePresenterProvider;

  /**
   * Private, so an instance exists only through Builder.build(), which has already checked that
   * both the module and the app component are set.
   */
  private DaggerFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory receives the field values assigned above it, so moving a line
   * above the provider it uses would hand that factory a null reference, and that reference would
   * stay null.
   */
  private void initialize(final Builder builder) {
    this.provideActivityProvider = DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
    this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
    this.remoteModelProvider = RemoteModel_Factory.create(repositoryManagerProvider);
    this.httpModelProvider = HttpModel_Factory.create(repositoryManagerProvider);
    // LocalModel_Factory.create() takes no arguments, so unlike the remote and HTTP models the
    // local model is given no inputs here.
    this.aPPModelProvider = APPModel_Factory.create(remoteModelProvider, LocalModel_Factory.create(), httpModelProvider);
    this.localHomePresenterProvider = DoubleCheck.provider(LocalHomePresenter_Factory.create(aPPModelProvider));
    this.localAlarmPresenterProvider = DoubleCheck.provider(LocalAlarmPresenter_Factory.create(aPPModelProvider));
    this.localSettingPresenterProvider = DoubleCheck.provider(LocalSettingPresenter_Factory.create(aPPModelProvider));
    this.localRecordPresenterProvider = DoubleCheck.provider(LocalRecordPresenter_Factory.create(aPPModelProvider));
    this.paramBasePresenterProvider = DoubleCheck.provider(ParamBasePresenter_Factory.create(aPPModelProvider));
    this.paramKeyPresenterProvider = DoubleCheck.provider(ParamKeyPresenter_Factory.create(aPPModelProvider));
    this.paramListPresenterProvider = DoubleCheck.provider(ParamListPresenter_Factory.create(aPPModelProvider));
    this.setParamListPresenterProvider = DoubleCheck.provider(SetParamListPresenter_Factory.create(aPPModelProvider));
    this.setTimeEditPresenterProvider = DoubleCheck.provider(SetTimeEditPresenter_Factory.create(aPPModelProvider));
    this.setCurveTimePresenterProvider = DoubleCheck.provider(SetCurveTimePresenter_Factory.create(aPPModelProvider));
  }

  /**
   * Returns the memoized Activity; for example, two calls on the same component return the same
   * object.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each public inject() overload passes the fragment to the private helper for the same type; the
   * overload is chosen by the argument's static type.
   */
  @Override
  public void inject(LocalHomeFragment localHomeFragment) {
    injectLocalHomeFragment(localHomeFragment);
  }

  @Override
  public void inject(LocalAlarmFragment localAlarmFragment) {
    injectLocalAlarmFragment(localAlarmFragment);
  }

  @Override
  public void inject(LocalSettingFragment localSettingFragment) {
    injectLocalSettingFragment(localSettingFragment);
  }

  @Override
  public void inject(LocalRecordFragment localRecordFragment) {
    injectLocalRecordFragment(localRecordFragment);
  }

  @Override
  public void inject(ParamBaseFragment paramBaseFragment) {
    injectParamBaseFragment(paramBaseFragment);
  }

  @Override
  public void inject(ParamKeyFragment paramKeyFragment) {
    injectParamKeyFragment(paramKeyFragment);
  }

  @Override
  public void inject(ParamListFragment paramListFragment) {
    injectParamListFragment(paramListFragment);
  }

  @Override
  public void inject(SetParamListFragment setParamListFragment) {
    injectSetParamListFragment(setParamListFragment);
  }

  @Override
  public void inject(SetTimeEditFragment setTimeEditFragment) {
    injectSetTimeEditFragment(setTimeEditFragment);
  }

  @Override
  public void inject(SetCurveTimeFragment setCurveTimeFragment) {
    injectSetCurveTimeFragment(setCurveTimeFragment);
  }

  /**
   * Sets the fragment's presenter through MVPFragment_MembersInjector. Because the provider is
   * memoized, injecting two LocalHomeFragment instances with one component gives both the same
   * LocalHomePresenter, while a second component builds its own. The returned instance is ignored
   * by inject().
   */
  private LocalHomeFragment injectLocalHomeFragment(LocalHomeFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, localHomePresenterProvider.get());
    return instance;
  }

  private LocalAlarmFragment injectLocalAlarmFragment(LocalAlarmFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, localAlarmPresenterProvider.get());
    return instance;
  }

  private LocalSettingFragment injectLocalSettingFragment(LocalSettingFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, localSettingPresenterProvider.get());
    return instance;
  }

  private LocalRecordFragment injectLocalRecordFragment(LocalRecordFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, localRecordPresenterProvider.get());
    return instance;
  }

  private ParamBaseFragment injectParamBaseFragment(ParamBaseFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, paramBasePresenterProvider.get());
    return instance;
  }

  private ParamKeyFragment injectParamKeyFragment(ParamKeyFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, paramKeyPresenterProvider.get());
    return instance;
  }

  private ParamListFragment injectParamListFragment(ParamListFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, paramListPresenterProvider.get());
    return instance;
  }

  private SetParamListFragment injectSetParamListFragment(SetParamListFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, setParamListPresenterProvider.get());
    return instance;
  }

  private SetTimeEditFragment injectSetTimeEditFragment(SetTimeEditFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, setTimeEditPresenterProvider.get());
    return instance;
  }

  private SetCurveTimeFragment injectSetCurveTimeFragment(SetCurveTimeFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, setCurveTimePresenterProvider.get());
    return instance;
  }

  // Supplies the repository manager exposed by the app component.
  private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
    /**
     * The component this graph depends on; it is held for the provider's lifetime and queried on
     * each get().
     */
    private final AppComponent appComponent;

    RepositoryManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * Asks the AppComponent on every call instead of caching; a null result throws
     * NullPointerException with this message, so it never reaches the model factories.
     */
    @Override
    public IRepositoryManager get() {
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two required inputs, which can be set in any order but must both be set before
   * build().
   */
  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks the module first, so when neither input is set the error names FragmentModule;
     * nothing is built unless both checks pass.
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
     * Rejects null at once with NullPointerException; a later call replaces the earlier module,
     * and returning this allows chaining.
     */
    public Builder fragmentModule(FragmentModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Same rules as fragmentModule(): null is rejected and a second call replaces the first.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
