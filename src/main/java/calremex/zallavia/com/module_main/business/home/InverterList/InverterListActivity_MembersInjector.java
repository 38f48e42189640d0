/*
 * Sets the activity's presenter from a provider when the activity's Dagger component injects it.
 */
package calremex.zallavia.com.module_main.business.home.InverterList;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class InverterListActivity_MembersInjector implements MembersInjector<InverterListActivity> {
  private final Provider<InverterListPresenter> mPresenterProvider;

  public InverterListActivity_MembersInjector(Provider<InverterListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InverterListActivity> create(
      Provider<InverterListPresenter> mPresenterProvider) {
    return new InverterListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InverterListActivity instance) {
    // Gets the presenter from the provider on each call and hands it to the base MVP activity's
    // injector, which assigns the mPresenter field.
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
