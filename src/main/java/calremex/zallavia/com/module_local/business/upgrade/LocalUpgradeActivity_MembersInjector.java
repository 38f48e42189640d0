/*
 * Supplies LocalUpgradeActivity with its presenter. The constructor and create only keep the
 * provider. Each injectMembers call takes a presenter from that provider and hands it to the base
 * MVP activity's injector, which sets the mPresenter field the screen uses.
 */
package calremex.zallavia.com.module_local.business.upgrade;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class LocalUpgradeActivity_MembersInjector
    implements MembersInjector<LocalUpgradeActivity> {
  private final Provider<LocalUpgradePresenter> mPresenterProvider;

  public LocalUpgradeActivity_MembersInjector(
      Provider<LocalUpgradePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LocalUpgradeActivity> create(
      Provider<LocalUpgradePresenter> mPresenterProvider) {
    return new LocalUpgradeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LocalUpgradeActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
