/*
 * Supplies a PriceActivity with its presenter: injectMembers takes a PricePresenter from the
 * provider and passes it to MVPActivity_MembersInjector.injectMPresenter. create is a static
 * shortcut for the constructor.
 */
package calremex.zallavia.com.module_main.business.mine.price;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class PriceActivity_MembersInjector implements MembersInjector<PriceActivity> {
  private final Provider<PricePresenter> mPresenterProvider;

  public PriceActivity_MembersInjector(Provider<PricePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PriceActivity> create(Provider<PricePresenter> mPresenterProvider) {
    return new PriceActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PriceActivity instance) {
    MVPActivity_MembersInjector.<PricePresenter>injectMPresenter(instance, mPresenterProvider.get());
  }
}
