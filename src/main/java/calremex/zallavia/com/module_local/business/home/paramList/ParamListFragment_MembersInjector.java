/*
 * Members injector for ParamListFragment. It holds a ParamListPresenter provider, and
 * injectMembers stores the presenter the provider returns in the fragment's mPresenter through the
 * base fragment's injector helper.
 */
package calremex.zallavia.com.module_local.business.home.paramList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ParamListFragment_MembersInjector
    implements MembersInjector<ParamListFragment> {
  private final Provider<ParamListPresenter> mPresenterProvider;

  public ParamListFragment_MembersInjector(
      Provider<ParamListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ParamListFragment> create(
      Provider<ParamListPresenter> mPresenterProvider) {
    return new ParamListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ParamListFragment instance) {
    // The provider is asked on each injection. Whether the same presenter comes back depends on
    // the component's scoping.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
