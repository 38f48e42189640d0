/*
 * Fills a LocalHomeFragment's presenter by taking a LocalHomePresenter from the provider. The
 * field write goes through the shared MVPFragment injector, since the base class owns that field.
 */
package calremex.zallavia.com.module_local.business.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.fragment.MVPFragment_MembersInjector;

public final class LocalHomeFragment_MembersInjector implements MembersInjector<LocalHomeFragment> {
  private final Provider<LocalHomePresenter> mPresenterProvider;

  public LocalHomeFragment_MembersInjector(Provider<LocalHomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocalHomeFragment> create(
      Provider<LocalHomePresenter> mPresenterProvider) {
    return new LocalHomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocalHomeFragment instance) {
    // get() is called once per injected fragment; the provider's scope decides whether instances
    // are shared.
    MVPFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
