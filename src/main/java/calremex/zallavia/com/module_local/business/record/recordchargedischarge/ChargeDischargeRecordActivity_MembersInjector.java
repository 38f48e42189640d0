/*
 * Sets the activity's presenter for Dagger. Each injectMembers call takes a value from
 * mPresenterProvider and hands it to the base MVPActivity injector, which assigns mPresenter.
 * Whether repeated calls get the same presenter depends on how the provider is scoped.
 */
package calremex.zallavia.com.module_local.business.record.recordchargedischarge;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;

public final class ChargeDischargeRecordActivity_MembersInjector implements MembersInjector<ChargeDischargeRecordActivity> {
  private final Provider<ChargeDischargeRecordPresenter> mPresenterProvider;

  public ChargeDischargeRecordActivity_MembersInjector(
      Provider<ChargeDischargeRecordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChargeDischargeRecordActivity> create(
      Provider<ChargeDischargeRecordPresenter> mPresenterProvider) {
    return new ChargeDischargeRecordActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChargeDischargeRecordActivity instance) {
    MVPActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
