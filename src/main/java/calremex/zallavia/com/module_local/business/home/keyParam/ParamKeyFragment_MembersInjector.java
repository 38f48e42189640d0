/*
 * Members injector for ParamKeyFragment. It holds a provider of ParamKeyPresenter, and
 * injectMembers asks that provider for a presenter and stores it in the fragment's mPresenter
 * through the base fragment's injector helper.
 */
package calremex.zallavia.com.module_local.business.home.keyParam;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class ParamKeyFragment_MembersInjector
    implements MembersInjector<ParamKeyFragment> {
  private final Provider<ParamKeyPresenter> mPresenterProvider;

  public ParamKeyFragment_MembersInjector(
      Provider<ParamKeyPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ParamKeyFragment> create(
      Provider<ParamKeyPresenter> mPresenterProvider) {
    return new ParamKeyFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ParamKeyFragment instance) {
    // The provider is queried on every injection. Whether it hands back the same presenter depends
    // on the component's scoping.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
