/*
 * Injects the fragment's presenter: each injectMembers call takes a value from the provider and
 * stores it into mPresenter through the base fragment's injector. Whether fragments share a
 * presenter depends on the provider's scope.
 */
package calremex.zallavia.com.module_local.business.setting.setList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class SetParamListFragment_MembersInjector implements MembersInjector<SetParamListFragment> {
  private final Provider<SetParamListPresenter> mPresenterProvider;

  public SetParamListFragment_MembersInjector(Provider<SetParamListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SetParamListFragment> create(
      Provider<SetParamListPresenter> mPresenterProvider) {
    return new SetParamListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SetParamListFragment instance) {
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
