/*
 * Injects the presenter into a RunParamActivity. Each injectMembers call takes a value from the
 * provider and stores it through the base activity's injector.
 */
package calremex.zallavia.com.module_local.business.home.runParam;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class RunParamActivity_MembersInjector implements MembersInjector<RunParamActivity> {
  private final Provider<RunParamPresenter> mPresenterProvider;

  public RunParamActivity_MembersInjector(
      Provider<RunParamPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RunParamActivity> create(
      Provider<RunParamPresenter> mPresenterProvider) {
    return new RunParamActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RunParamActivity instance) {
    // Whether get returns a new or a shared presenter depends on the provider's binding.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
